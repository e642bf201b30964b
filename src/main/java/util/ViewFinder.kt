/*
 * Looks up a descendant view by id, returning null when none matches.
 */
package util

import android.view.View

object ViewFinder {

    /** The descendant of [view] with [id], null when there is none. */
    @JvmStatic
    fun findChildView(view: View, id: Int): View? = view.findViewById(id)
}
