/*
 * Orders paths, files, views and other values by a mode fixed at construction, so one class serves
 * many sort sites. Each mode casts both arguments to its own element type, so an element of the
 * wrong type, or a null element, throws.
 */
package app.alvatix

import android.view.View
import androidx.core.view.ViewCompat
import app.thumbnail.BestFrame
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
        // Kinds 2, 3 and 10 compared library-internal classes that are not in this tree; nothing
        // here sorts by them.
        4 -> (a as IntArray)[0] - (b as IntArray)[0]
        // The arguments are swapped and false sorts before true, so items with a face score above
        // zero come first.
        5 -> compareValues((b as BestFrame).faceScore > 0f, (a as BestFrame).faceScore > 0f)
        6 -> compareValues((b as BestFrame).qualityScore(), (a as BestFrame).qualityScore())
        7 -> compareValues((b as File).lastModified(), (a as File).lastModified())
        8 -> {
            val za = ViewCompat.getZ(a as View)
            val zb = ViewCompat.getZ(b as View)
            when {
                // Higher Z sorts first; if either value is NaN, both tests fail and the pair
                // counts as equal.
                za > zb -> -1
                zb > za -> 1
                else -> 0
            }
        }
        9 -> (a as View).top - (b as View).top
        else -> (a as Long).compareTo(b as Long)
    }
}
