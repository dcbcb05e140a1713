package app.alvatix

import app.thumbnail.BestFrame

/**
 * One comparator class for several sort sites, the order fixed by [kind]: 0 and 2 put keys in
 * ascending order of their value in the map [source] (a date, a size), 1 in descending order; 3
 * orders by the comparator [source], then best frames by quality, best first.
 */
class MapValueSelector(private val source: Any, private val kind: Int) : Comparator<Any?> {

    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        0, 2 -> compareValues(valueOf(a), valueOf(b))
        1 -> compareValues(valueOf(b), valueOf(a))
        else -> {
            @Suppress("UNCHECKED_CAST")
            val first = (source as Comparator<Any?>).compare(a, b)
            if (first != 0) first
            else compareValues((b as BestFrame).qualityScore(), (a as BestFrame).qualityScore())
        }
    }

    private fun valueOf(key: Any?): Comparable<*>? = (source as Map<*, *>)[key] as Comparable<*>?
}
