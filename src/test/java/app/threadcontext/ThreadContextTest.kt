/*
 * Checks that initThreadContext and restoreThreadContext set and undo ThreadLocal values for
 * several elements, one element and none.
 */
package app.threadcontext

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.asContextElement
import org.junit.Assert.*
import org.junit.Test

class ThreadContextTest {
    private val a = ThreadLocal.withInitial { "a0" }
    private val b = ThreadLocal.withInitial { "b0" }

    @Test
    fun setsAndRestoresSeveralElements() {
        val context = a.asContextElement("a1") + b.asContextElement("b1")
        val old = context.initThreadContext(null)
        assertEquals("a1b1", a.get() + b.get())
        context.restoreThreadContext(old)
        assertEquals("a0b0", a.get() + b.get())
    }

    @Test
    fun noElementOrOneElement() {
        val none = CoroutineName("none")
        // CoroutineName is not a ThreadContextElement, so the count stays 0 and the marker comes
        // back.
        assertSame(NO_THREAD_ELEMENTS, none.initThreadContext(null))
        val one = a.asContextElement("a1") + none
        val old = one.initThreadContext(null)
        // With one element, init returns that element's previous value, a0, directly.
        assertEquals("a0a1", old.toString() + a.get())
        one.restoreThreadContext(old)
        assertEquals("a0", a.get())
    }
}
