/*
 * Parallel arrays pair each updated element with its old value; index is the next free slot, which
 * initThreadContext advances as it fills them.
 */
package app.threadcontext

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

/** The old values of a context's [n] thread elements, in the order initThreadContext set them. */
class ThreadState(val ctx: CoroutineContext, n: Int) {
    val values = arrayOfNulls<Any>(n)
    val elements = arrayOfNulls<ThreadContextElement<Any?>>(n)
    var index = 0
}
