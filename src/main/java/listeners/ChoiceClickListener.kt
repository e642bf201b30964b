/*
 * A dialog button handler that sends its fixed choice to the core's reboot, ignoring which button
 * fired; with no core it does nothing.
 */
package listeners

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import core.Core

/** Passes the user's choice to the core. */
class ChoiceClickListener(fragment: Fragment, private val choice: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        Core.getService()?.reboot(choice)
    }
}
