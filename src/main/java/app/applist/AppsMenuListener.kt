/*
 * Sends the adapter's locked package names to the core service when one is available, then
 * refilters with an empty query to rebuild the list.
 */
package app.applist

import android.view.MenuItem
import core.Core
import sellemex.tools.applock.fragment.apps.AppsFragment

class AppsMenuListener(private val fragment: AppsFragment) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        fragment.adapter?.also { adapter ->
            Core.getService()?.updatePackages(adapter.lockedPackages.toTypedArray())
            adapter.AppFilter().filter("")
        }
        return true
    }

}
