/*
 * Orders paths, files, views and other values by a mode fixed at construction, so one class serves
 * many sort sites. Each mode casts both arguments to its own element type, so an element of the
 * wrong type, or a null element, throws.
 */
package app.alvatix

import java.io.File

class SortComparator(private val kind: Int) : Comparator<Any?> {

    companion object {
        /**
         * Kind 11 matches no branch and falls to the else case, which compares Longs in ascending
         * order.
         */
        val LONG_ORDER: Comparator<Any?> = SortComparator(11)
    }

    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        // Compares only the lowercased file names, so directories are ignored: "/z/a.jpg" sorts
        // before "/a/B.jpg".
        0 -> compareValues(
            File(a as String).name.lowercase(),
            File(b as String).name.lowercase()
        )
        1 -> compareValues(
            File(b as String).name.lowercase(),
            File(a as String).name.lowercase()
        )
        7 -> compareValues((b as File).lastModified(), (a as File).lastModified())
        else -> (a as Long).compareTo(b as Long)
    }
}
