/*
 * Sets and later restores the thread-local state carried by the ThreadContextElement entries of a
 * coroutine context. initThreadContext must run before the wrapped code, and restoreThreadContext
 * must run after it, on the same context, with the value that init returned. That value is the
 * marker, a single element's old value, or a ThreadState, and restore picks its branch from which
 * one it gets.
 */
package app.threadcontext

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

// Used as a convenience marker
@JvmField
val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")

/**
 * Restores the state of the thread that executes this function.
 *
 * oldState := value returned by [initThreadContext] function before resuming an execution.
 */
fun CoroutineContext.restoreThreadContext(oldState: Any?) {
    // The marker means no element was updated, so nothing needs restoring.
    if (oldState === NO_THREAD_ELEMENTS) return // very easy, just skip the entire context
    if (oldState is ThreadState) {
        // restore every stashed element in reverse order
        for (i in oldState.elements.indices.reversed()) {
            // Reverse order undoes the updates last-in first-out, so elements that change the same
            // state leave it as it was before init.
            oldState.elements[i]!!.restoreThreadContext(this, oldState.values[i])
        }
        return
    }
    // Otherwise oldState came from a single element, so the context must hold exactly one; the
    // cast fails otherwise.
    @Suppress("UNCHECKED_CAST")
    val singleElement = fold<ThreadContextElement<*>?>(null) { e, i -> e ?: (i as? ThreadContextElement<*>) } as ThreadContextElement<Any?>
    // only one element
    singleElement.restoreThreadContext(this, oldState)
}

/**
 * Updates state of the thread that executes this function.
 * @returns the old value of the thread state that was saved/changed.
 *
 * - If this coroutine context does not have any [ThreadContextElement] elements the function does nothing
 *   and returns the [NO_THREAD_ELEMENTS] marker object.
 * - If there is only one [ThreadContextElement] element, the function updates the thread
 *   immediately and returns the previous value of the thread context.
 * - Otherwise all elements are updated and their previous values are stashed in a [ThreadState].
 */
fun CoroutineContext.initThreadContext(oldState: Any?): Any? {
    // either the number of elements or the only element
    val countOrElement = oldState ?: fold<Any?>(0) { count, element ->
        if (element is ThreadContextElement<*>) {
            // The accumulator starts at 0. The first element replaces it with itself, and a later
            // one finds a non-Int, treats it as 1 and makes 2. For example, three elements go 0,
            // e1, 2, 3.
            val inCount = count as? Int ?: 1
            if (inCount == 0) element else inCount + 1
        } else count
    }!!
    // A non-null oldState is taken as an earlier count or element and skips the fold; an Int count
    // picks the ThreadState path.
    return when {
        countOrElement == 0 -> NO_THREAD_ELEMENTS // easy case, nothing to do
        // ThreadState is sized from the count; index advances once per element, so every slot is
        // filled.
        countOrElement is Int -> fold(ThreadState(this, countOrElement)) { st, e ->
            // stash the old values together with their elements
            if (e is ThreadContextElement<*>) {
                // Each element gets the whole context and returns the value to hand back on
                // restore.
                val oldValue = e.updateThreadContext(st.ctx)
                val i = st.index++
                st.values[i] = oldValue
                @Suppress("UNCHECKED_CAST")
                st.elements[i] = e as ThreadContextElement<Any?>
            }
            st
        }
        // a single element
        else -> (countOrElement as ThreadContextElement<Any?>).updateThreadContext(this)
    }
}
