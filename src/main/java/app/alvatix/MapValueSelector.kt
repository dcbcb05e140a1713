/*
 * A comparator by mode, like SortComparator. Kinds 0 and 2 order keys by their values in a map,
 * smallest first (dates oldest first, sizes smallest first), kind 1 largest first (newest first);
 * kind 3 orders by the comparator it is given.
 */
package app.alvatix

class MapValueSelector(private val source: Any, private val kind: Int) : Comparator<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        0, 2 -> compareValues((source as Map<*, *>)[a] as Comparable<Any>?, source[b] as Comparable<Any>?)
        1 -> compareValues((source as Map<*, *>)[b] as Comparable<Any>?, source[a] as Comparable<Any>?)
        else -> (source as Comparator<Any?>).compare(a, b)
    }
}
