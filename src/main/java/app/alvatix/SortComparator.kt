/*
 * Orders paths, files, views and other values by a mode fixed at construction, so one class serves
 * many sort sites. Each mode casts both arguments to its own element type, so an element of the
 * wrong type, or a null element, throws.
 */
package app.alvatix

import android.view.View
import androidx.core.view.ViewCompat
import i0.f_2
import i7.a_2
import app.thumbnail.BestFrame
import u4.j_2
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
        2 -> (a as f_2).y - (b as f_2).y
        3 -> {
            val ai = (a as a_2).a()
            val bi = (b as a_2).a()
            when {
                ai < bi -> -1
                bi == ai -> 0
                else -> 1
            }
        }
        4 -> (a as IntArray)[0] - (b as IntArray)[0]
        // The arguments are swapped and false sorts before true, so items with e above zero come
        // first.
        5 -> compareValues((b as BestFrame).e > 0f, (a as BestFrame).e > 0f)
        6 -> compareValues((b as BestFrame).b(), (a as BestFrame).b())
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
        10 -> {
            val ia = a as j_2
            val ib = b as j_2
            // Items with a non-null d come first, then those with a true, then larger b, then
            // smaller c.
            if ((ia.d == null) != (ib.d == null)) {
                if (ia.d == null) 1 else -1
            } else if (ia.a != ib.a) {
                if (ia.a) -1 else 1
            } else {
                val byChild = ib.b - ia.b
                when {
                    byChild != 0 -> byChild
                    ia.c - ib.c != 0 -> ia.c - ib.c
                    else -> 0
                }
            }
        }
        else -> (a as Long).compareTo(b as Long)
    }
}
