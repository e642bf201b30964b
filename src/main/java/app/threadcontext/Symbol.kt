/*
 * Named marker objects, compared by identity; toString shows the name.
 */
package app.threadcontext

/** A marker made from a name, compared by identity. */
class Symbol(private val name: String) {
    override fun toString() = name
}
