/*
 * Wraps the home layout's root TextView and rewrites its text every time model is assigned. It
 * shows the inactive string when the model or its core version is null, and otherwise the active
 * string formatted with that version.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import listeners.HomeViewModel
import sellemex.tools.applock.R

/** The binding of R.layout.fragment_home, as the data-binding plugin would generate it. */
class FragmentHomeBinding(val root: TextView) {

    var model: HomeViewModel? = null
        set(value) {
            field = value
            val version = value?.coreVersion
            root.text = if (version == null) root.context.getString(R.string.core_inactive)
                    else root.context.getString(R.string.core_active, version)
        }

    companion object {
        /**
         * The cast requires the layout's root to be a TextView.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
                FragmentHomeBinding(inflater.inflate(R.layout.fragment_home, parent, attachToParent) as TextView)
    }
}
