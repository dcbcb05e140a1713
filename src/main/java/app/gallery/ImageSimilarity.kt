/*
 * Screens captured bitmaps in four ways: comparing 16 by 16 thumbnails pixel by pixel to tell
 * whether a frame repeats or clearly differs from the previous one, asking ML Kit detectors
 * whether a face, a visible pose or text is present, and flagging nearly uniform images by their
 * luma variance. isDuplicate and isDistinct expect thumbnails made by toThumbnail. The detector
 * checks block the calling thread.
 */
package app.gallery

import android.graphics.Bitmap
import android.graphics.Color
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.pose.PoseDetector
import com.google.mlkit.vision.text.TextRecognizer
import java.util.concurrent.TimeUnit
import kotlin.math.abs

object ImageSimilarity {

    /**
     * Counts the pixels whose red, green and blue differences sum to under 60 and returns their
     * share of 256; for example, 240 matching pixels give 0.9375. Both bitmaps must be at least 16
     * by 16.
     */
    private fun similarityRatio(a: Bitmap, b: Bitmap): Float {
        val pixelsA = IntArray(256)
        val pixelsB = IntArray(256)
        a.getPixels(pixelsA, 0, 16, 0, 0, 16, 16)
        b.getPixels(pixelsB, 0, 16, 0, 0, 16, 16)
        var similarPixels = 0
        for (i in 0 until 256) {
            val totalDiff = abs(Color.red(pixelsA[i]) - Color.red(pixelsB[i])) +
                abs(Color.green(pixelsA[i]) - Color.green(pixelsB[i])) +
                abs(Color.blue(pixelsA[i]) - Color.blue(pixelsB[i]))
            if (totalDiff < 60) similarPixels++
        }
        return similarPixels.toFloat() / 256f
    }

    /**
     * With filtering off, each thumbnail pixel is sampled from the source rather than averaged.
     */
    fun toThumbnail(bitmap: Bitmap): Bitmap = Bitmap.createScaledBitmap(bitmap, 16, 16, false)

    fun hasFace(bitmap: Bitmap, detector: FaceDetector): Boolean {
        val image = InputImage.fromBitmap(bitmap, 0)
        return try {
            // Waits at most three seconds for the detector. A timeout, a failed detection or a
            // call from the main thread, where Tasks.await throws, all return false.
            val faces = Tasks.await(detector.process(image), 3, TimeUnit.SECONDS)
            faces.isNotEmpty()
        } catch (_: Exception) {
            false
        }
    }

    fun hasPose(bitmap: Bitmap, detector: PoseDetector): Boolean {
        val image = InputImage.fromBitmap(bitmap, 0)
        return try {
            val pose = Tasks.await(detector.process(image), 3, TimeUnit.SECONDS)
            // A pose counts only if at least one landmark is more likely than not to be inside the
            // frame.
            pose.allPoseLandmarks.any { it.inFrameLikelihood > 0.5f }
        } catch (_: Exception) {
            false
        }
    }

    fun hasText(bitmap: Bitmap, recognizer: TextRecognizer): Boolean {
        val image = InputImage.fromBitmap(bitmap, 0)
        return try {
            val result = Tasks.await(recognizer.process(image), 3, TimeUnit.SECONDS)
            result.text.isNotBlank()
        } catch (_: Exception) {
            false
        }
    }

    fun hasLowVariance(bitmap: Bitmap): Boolean {
        val scaled = Bitmap.createScaledBitmap(bitmap, 64, 64, false)
        val pixelCount = scaled.width * scaled.height
        val pixels = IntArray(pixelCount)
        scaled.getPixels(pixels, 0, scaled.width, 0, 0, scaled.width, scaled.height)
        scaled.recycle()

        var sumLuma = 0.0
        for (pixel in pixels) {
            sumLuma += Color.red(pixel) * 0.299 + Color.green(pixel) * 0.587 + Color.blue(pixel) * 0.114
        }
        val mean = sumLuma / pixelCount

        var sumSquaredDiff = 0.0
        for (pixel in pixels) {
            val luma = Color.red(pixel) * 0.299 + Color.green(pixel) * 0.587 + Color.blue(pixel) * 0.114
            val diff = luma - mean
            sumSquaredDiff += diff * diff
        }
        val variance = sumSquaredDiff / pixelCount
        // A variance under 250 means a luma standard deviation below about 15.8 on the 0 to 255
        // scale.
        return variance < 250.0
    }

    fun isDuplicate(thumb: Bitmap, lastThumb: Bitmap?): Boolean {
        if (lastThumb == null) return false
        return similarityRatio(thumb, lastThumb) > 0.92f
    }

    /**
     * A frame whose ratio falls between 0.65 and 0.92 is neither a duplicate nor distinct. With no
     * previous thumbnail, a frame is never a duplicate and always distinct.
     */
    fun isDistinct(thumb: Bitmap, lastThumb: Bitmap?): Boolean {
        if (lastThumb == null) return true
        return similarityRatio(thumb, lastThumb) < 0.65f
    }
}
