/*
 * Reads the core's version once at construction; a missing core counts as no mismatch.
 */
package listeners

import androidx.lifecycle.ViewModel
import core.Core

/** The state of the app-lock core. */
class HomeViewModel : ViewModel() {
    /** null while no core runs */
    val coreVersion = Core.getService()?.version
    val coreVersionMismatch = coreVersion != null && coreVersion != Core.VERSION
}
