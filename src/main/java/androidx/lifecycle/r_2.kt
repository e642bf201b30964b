package androidx.lifecycle

/** A marker made from a name, compared by identity. */
class r_2(private val name: String) {
    override fun toString() = name
}
