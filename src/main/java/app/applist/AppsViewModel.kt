/*
 * Loads every installed application's label, package name and icon once, when the view model is
 * constructed, into the apps set.
 */
package app.applist

import android.app.Application
import android.graphics.drawable.Drawable
import androidx.lifecycle.AndroidViewModel

/** The installed apps, read from the PackageManager. */
class AppsViewModel(application: Application) : AndroidViewModel(application) {

    val apps: Set<AppInfo> = application.packageManager.let { pm ->
        pm.getInstalledApplications(0).mapTo(mutableSetOf()) {
            AppInfo(it.loadLabel(pm).toString(), it.packageName, it.loadIcon(pm))
        }
    }

    /**
     * AppInfo keeps default identity equality, so each application gives its own set entry even
     * when its fields equal another's.
     */
    class AppInfo(val appName: String, val packageName: String, val icon: Drawable)
}
