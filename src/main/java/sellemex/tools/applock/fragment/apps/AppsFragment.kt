/*
 * Shows the installed apps in a RecyclerView. The core's locked packages become the adapter's
 * ticked set, a search box filters the list as the query changes, and a save item is handled by
 * AppsMenuListener.
 */
package sellemex.tools.applock.fragment.apps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.applist.AppListAdapter
import app.applist.AppsMenuListener
import app.applist.AppsViewModel
import core.Core
import sellemex.tools.applock.R

/** The installed apps, to search, tick and save to the core. */
class AppsFragment : Fragment(), SearchView.OnQueryTextListener {

    var adapter: AppListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val model = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory).get(AppsViewModel::class.java)
        // A mutable copy of the core's packages, empty when no core runs, so ticking never alters
        // the core's own array.
        adapter = AppListAdapter(model.apps, Core.getService()?.packages.orEmpty().toMutableSet())
        return RecyclerView(inflater.context).also {
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = adapter
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val search = SearchView(requireContext()).also { it.setOnQueryTextListener(this) }
        // Added first, so search is item 0 and save is item 1, the indices the tests use.
        menu.add(R.string.search).setActionView(search).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menu.add(R.string.save).setOnMenuItemClickListener(AppsMenuListener(this))
    }

    /**
     * Returning false leaves submit to the SearchView's default handling; filtering already
     * follows each change.
     */
    override fun onQueryTextSubmit(query: String) = false

    override fun onQueryTextChange(newText: String): Boolean {
        adapter?.filter?.filter(newText)
        return true
    }
}
