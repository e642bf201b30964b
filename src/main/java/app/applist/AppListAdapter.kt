/*
 * Shows a searchable list of apps, each row with a check box that edits a shared set of locked
 * package names. AppFilter matches names against a query on a worker thread and sorts the matches
 * with AppComparator. Back on the main thread, it diffs them against filteredApps before replacing
 * it, so rows are inserted and removed rather than reloaded. Callers read lockedPackages back to
 * learn which boxes are ticked.
 */
package app.applist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import sellemex.tools.applock.R
import util.ViewFinder
import java.util.Locale

class AppListAdapter(
        val appList: Set<AppsViewModel.AppInfo>,
        val lockedPackages: MutableSet<String>
) : RecyclerView.Adapter<AppListAdapter.AppViewHolder>(), Filterable {

    /**
     * Rows currently displayed. Only publishResults replaces this list, so it stays empty, and
     * getItemCount returns 0, until the first filter pass finishes.
     */
    private val filteredApps: MutableList<AppsViewModel.AppInfo> = mutableListOf()

    init {
        // This runs after filteredApps is initialised, so the list exists when results arrive. An
        // empty query matches every app, so the whole set is shown.
        AppFilter().filter("")
    }

    class AppViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val icon: ImageView = view.requireChild(R.id.app_icon)
        val name: TextView = view.requireChild(R.id.app_name)
        val lockedBox: CheckBox = view.requireChild(R.id.locked)
        val packageName: TextView = view.requireChild(R.id.package_name)

        init {
            // the item layout's root is a card
            view as MaterialCardView
        }

        // looks up a child of the item layout, failing with the missing view's resource name
        private fun <T : View> View.requireChild(id: Int): T {
            @Suppress("UNCHECKED_CAST")
            return ViewFinder.findChildView(this, id) as T?
                    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return AppViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.view_apps_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val appInfo = filteredApps[position]
        holder.icon.setImageDrawable(appInfo.icon)
        holder.name.text = appInfo.appName
        holder.packageName.text = appInfo.packageName
        // The listener is attached before isChecked is set. A recycled holder still carries the
        // previous row's listener, which would otherwise add or remove the previous app's package
        // when the box is updated below.
        holder.lockedBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) lockedPackages.add(appInfo.packageName) else lockedPackages.remove(appInfo.packageName)
        }
        holder.lockedBox.isChecked = lockedPackages.contains(appInfo.packageName)
    }

    override fun getItemCount(): Int {
        return filteredApps.size
    }

    private inner class AppDiffCallback(
            private val newList: List<AppsViewModel.AppInfo>
    ) : DiffUtil.Callback() {

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return filteredApps[oldItemPosition].packageName == newList[newItemPosition].packageName
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Contents count as equal whenever the package matches, so a changed name or icon
            // alone produces no row update.
            return filteredApps[oldItemPosition].packageName == newList[newItemPosition].packageName
        }

        override fun getOldListSize(): Int {
            return filteredApps.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

    }

    inner class AppFilter : Filter() {

        /**
         * Case-insensitive substring match with Locale.ROOT on both sides; for example, query
         * "CAL" keeps an app named "Calculator".
         */
        override fun performFiltering(query: CharSequence): FilterResults {
            return FilterResults().also { result ->
                this@AppListAdapter.appList.asSequence().filter { app ->
                    app.appName.lowercase(Locale.ROOT).contains(query.toString().lowercase(Locale.ROOT))
                }.toList().sortedWith(AppComparator(this@AppListAdapter)).also {
                    result.values = it
                }
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            val values = results.values as List<AppsViewModel.AppInfo>
            // The diff is computed before clearing because AppDiffCallback reads the old rows from
            // filteredApps. Dispatching after the swap reports the changes against the new
            // contents.
            val diff = DiffUtil.calculateDiff(AppDiffCallback(values))
            filteredApps.clear()
            filteredApps.addAll(values)
            diff.dispatchUpdatesTo(this@AppListAdapter)
        }

    }

    override fun getFilter(): Filter = AppFilter()

}
