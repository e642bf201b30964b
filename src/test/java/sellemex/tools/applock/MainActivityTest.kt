/*
 * Robolectric tests that drive MainActivity with a StubCore placed in Core.service. They cover the
 * reboot dialog on a version mismatch, the home text, searching, ticking and saving apps, and the
 * comparator's order. Each start sets the core before the activity is built, and idle runs queued
 * main-looper work so that dialogs and posted results appear.
 */
package sellemex.tools.applock

import android.content.DialogInterface.*
import android.content.pm.*
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.widget.*
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.applist.*
import app.applist.AppsViewModel.AppInfo
import core.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start(core: StubCore?): MainActivity {
        // Set before building, because HomeViewModel and AppsFragment read the service while the
        // activity is created.
        Core.service = core
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }
    }

    private fun MainActivity.view(id: Int) = supportFragmentManager.findFragmentById(id)!!.requireView()

    private fun MainActivity.menu() = shadowOf(this).optionsMenu as MenuBuilder

    /**
     * Item 1 is save, since AppsFragment adds search first; the result tells whether the item was
     * handled.
     */
    private fun MainActivity.save() = menu().performItemAction(menu().getItem(1), 0)

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog?

    @Test
    fun mismatchedCoreAsksForReboot() {
        // Any version other than Core.VERSION is a mismatch.
        val core = StubCore(Core.VERSION + 1)
        start(core)
        val dialog = dialog()!!
        assertEquals("Reboot required", dialog.requireViewById<TextView>(R.id.alertTitle).text.toString())
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.getButton(BUTTON_POSITIVE).performClick().also { idle() }
        // The positive button sent choice 0 to the stub's reboot.
        assertEquals(listOf(0), core.reboots)

        val activity = start(core)
        // A fresh start shows a new dialog, and its negative button finishes the activity.
        dialog()!!.getButton(BUTTON_NEGATIVE).performClick().also { idle() }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun matchingOrNoCoreRunsWithoutDialog() {
        assertEquals("App-lock core active, version 1", (start(StubCore()).view(R.id.home) as TextView).text)
        assertNull(dialog())
        val activity = start(null)
        assertEquals("App-lock core not active", (activity.view(R.id.home) as TextView).text)
        assertNull(dialog())
        assertTrue(activity.save())
    }

    private fun names(list: RecyclerView) =
            (0 until list.childCount).map { list.getChildAt(it).requireViewById<TextView>(R.id.app_name).text }

    // waits for the filter's worker thread
    private fun boxes(list: RecyclerView, vararg names: String): List<CheckBox> {
        // Polls up to 200 times at 20 ms each, idling the looper every time so that filter results
        // published to the main thread reach the list.
        repeat(200) { if (names(list) != names.toList()) Thread.sleep(20).also { idle() } }
        assertEquals(names.toList(), names(list))
        return (0 until list.childCount).map { list.getChildAt(it).requireViewById(R.id.locked) }
    }

    @Test
    fun searchesTicksAndSavesLockedApps() {
        for (name in listOf("Zoo", "Bank", "mail")) {
            val app = ApplicationInfo().also { it.packageName = name; it.nonLocalizedLabel = name }
            shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().also {
                it.packageName = name
                it.applicationInfo = app
            })
        }
        val core = StubCore().apply { updatePackages(arrayOf("Zoo")) }
        val activity = start(core)
        val list = activity.view(R.id.apps) as RecyclerView
        // With no item animator, rows leaving the list are not kept as children while they animate
        // out, which would skew the names read.
        list.itemAnimator = null
        // Zoo is locked, so it leads; the rest follow by name ignoring case, including App Lock,
        // which the test did not install.
        assertEquals(listOf(true, false, false, false), boxes(list, "Zoo", "App Lock", "Bank", "mail").map { it.isChecked })

        (activity.menu().getItem(0).actionView as SearchView).setQuery("BA", false)
        // The query BA leaves only Bank, so matching ignores case.
        boxes(list, "Bank")[0].performClick()
        assertTrue(activity.save())
        // Zoo, already locked, comes before the newly ticked Bank.
        assertEquals(listOf("Zoo", "Bank"), core.packages.toList())
        assertEquals(listOf(true, true, false, false), boxes(list, "Bank", "Zoo", "App Lock", "mail").map { it.isChecked })
    }

    @Test
    fun lockedFirstThenNameIgnoringCase() {
        val apps = listOf("Beta", "alpha", "gamma").map { AppInfo(it, it, ColorDrawable()) }
        val comparator = AppComparator(AppListAdapter(apps.toSet(), mutableSetOf("gamma")))
        // gamma is locked, so it leads; alpha comes before Beta because case is ignored, though B
        // sorts before a by character code.
        assertEquals(listOf("gamma", "alpha", "Beta"), apps.sortedWith(comparator).map { it.appName })
    }
}
