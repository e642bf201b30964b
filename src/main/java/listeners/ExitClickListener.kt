/*
 * A dialog button handler that finishes the fragment's activity; requireActivity throws if the
 * fragment is not attached.
 */
package listeners

import android.content.DialogInterface
import androidx.fragment.app.Fragment

/** Closes the app, which can't work with a mismatched core. */
class ExitClickListener(private val fragment: Fragment) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.requireActivity().finish()
    }
}
