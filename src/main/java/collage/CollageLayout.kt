package collage

import android.graphics.RectF

/** A named collage arrangement: cell i, in unit coordinates of the square, holds image i. */
data class CollageLayout(val name: String, val rects: List<RectF>)
