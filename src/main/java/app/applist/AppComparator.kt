/*
 * Sorts locked apps ahead of the rest, and each group by case-insensitive name.
 */
package app.applist

/** Puts the adapter's locked apps first, then orders by name ignoring case. */
class AppComparator(private val adapter: AppListAdapter) : Comparator<AppsViewModel.AppInfo> {

    override fun compare(a: AppsViewModel.AppInfo, b: AppsViewModel.AppInfo): Int {
        // Boolean compareTo ranks false below true, so a locked b with an unlocked a yields 1,
        // which places a later.
        val locked = (b.packageName in adapter.lockedPackages).compareTo(a.packageName in adapter.lockedPackages)
        return if (locked != 0) locked else a.appName.compareTo(b.appName, ignoreCase = true)
    }
}
