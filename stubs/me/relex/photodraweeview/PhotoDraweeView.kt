/*
 * Stand-in (the photo-drawee library is not served): an image view that shows a photo fitted to
 * the view, zooms with a pinch (1x to 4x, around the fingers), pans while zoomed, and goes back
 * to the fitted view on a double tap. While zoomed it keeps the touches from its parent (a pager).
 * A single tap goes to the view tap listener and, on the photo, to the photo tap listener (x and y
 * as fractions of the photo).
 */
package me.relex.photodraweeview

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

fun interface OnPhotoTapListener { fun onPhotoTap(view: View, x: Float, y: Float) }

fun interface OnViewTapListener { fun onViewTap(view: View, x: Float, y: Float) }

class PhotoDraweeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private val base = Matrix()
    private val zoom = Matrix()
    private var scale = 1f
    private var photoTap: OnPhotoTapListener? = null
    private var viewTap: OnViewTapListener? = null

    private val scaler = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(d: ScaleGestureDetector): Boolean {
            val factor = (scale * d.scaleFactor).coerceIn(1f, 4f) / scale
            scale *= factor
            zoom.postScale(factor, factor, d.focusX, d.focusY)
            applyMatrix()
            return true
        }
    })

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            if (scale <= 1f) return false
            zoom.postTranslate(-dx, -dy)
            applyMatrix()
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            viewTap?.onViewTap(this@PhotoDraweeView, e.x, e.y)
            val d = drawable ?: return true
            val r = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()).also { imageMatrix.mapRect(it) }
            if (r.contains(e.x, e.y)) photoTap?.onPhotoTap(this@PhotoDraweeView, (e.x - r.left) / r.width(), (e.y - r.top) / r.height())
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            zoom.reset()
            scale = 1f
            applyMatrix()
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    fun setPhotoUri(uri: Uri) {
        setImageBitmap(context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) })
        zoom.reset()
        scale = 1f
        fit()
    }

    fun setOnPhotoTapListener(listener: OnPhotoTapListener?) { photoTap = listener }

    fun setOnViewTapListener(listener: OnViewTapListener?) { viewTap = listener }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fit()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaler.onTouchEvent(event)
        gestures.onTouchEvent(event)
        parent?.requestDisallowInterceptTouchEvent(scale > 1f || event.pointerCount > 1)
        return true
    }

    /** The photo scaled to fit the view and centred. */
    private fun fit() {
        val d = drawable ?: return
        if (width == 0 || height == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        base.setRectToRect(
            RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            Matrix.ScaleToFit.CENTER
        )
        applyMatrix()
    }

    /** Keeps the zoomed photo over the view (no empty edge while it is larger than the view). */
    private fun applyMatrix() {
        val d = drawable
        if (d != null && scale > 1f) {
            val r = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
            Matrix(base).apply { postConcat(zoom) }.mapRect(r)
            val dx = when {
                r.width() <= width -> width / 2f - r.centerX()
                r.left > 0 -> -r.left
                r.right < width -> width - r.right
                else -> 0f
            }
            val dy = when {
                r.height() <= height -> height / 2f - r.centerY()
                r.top > 0 -> -r.top
                r.bottom < height -> height - r.bottom
                else -> 0f
            }
            zoom.postTranslate(dx, dy)
        }
        imageMatrix = Matrix(base).apply { postConcat(zoom) }
    }
}
