/*
 * Decodes each image path in turn, runs the enabled checks on it and collects the paths that
 * should be removed. The similarity checks compare a 16x16 copy of each image with the copy of the
 * last kept image, so a removed image never becomes the reference. The detectors are supplied and
 * closed by the caller. Decoding blocks the calling thread, and DetectionScan runs this
 * on Dispatchers.IO.
 */
package app.alvatix

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.gallery.ImageSimilarity
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.pose.PoseDetector
import com.google.mlkit.vision.text.TextRecognizer
import java.util.concurrent.TimeUnit

class ImageFilter(
    private val removeNearDuplicates: Boolean,
    private val removeDissimilar: Boolean,
    private val paths: List<String>,
    private val removeBlank: Boolean,
    private val checkFaces: Boolean,
    private val faceDetector: FaceDetector?,
    private val checkPose: Boolean,
    private val poseDetector: PoseDetector?,
    private val checkText: Boolean,
    private val textRecognizer: TextRecognizer?,
) {
    /** Returns the paths that fail any of the enabled checks; checks stop at the first failure. */
    fun filter(): List<String> {
        val needHash = removeNearDuplicates || removeDissimilar
        val removed = mutableListOf<String>()
        var previousHash: Bitmap? = null
        for (path in paths) {
            // An undecodable path is skipped entirely: it is neither removed nor used as the next
            // reference.
            val original = BitmapFactory.decodeFile(path) ?: continue
            val hash = if (needHash) Bitmap.createScaledBitmap(original, 16, 16, false) else null

            // The || stops at the first true check, so the costlier detectors after a failing
            // check never run. A check whose detector is null is skipped. The first decoded image
            // has no reference, so both similarity checks pass it.
            val shouldRemove = (removeBlank && ImageSimilarity.hasLowVariance(original))
                || (removeNearDuplicates
                    && hash != null && previousHash != null
                    && ImageSimilarity.isDuplicate(hash, previousHash))
                || (removeDissimilar
                    && hash != null && previousHash != null
                    && ImageSimilarity.isDistinct(hash, previousHash))
                || (checkFaces
                    && faceDetector != null
                    && InputImage.fromBitmap(original, 0).let { image ->
                        try {
                            Tasks.await(faceDetector.process(image), 3L, TimeUnit.SECONDS).isEmpty()
                        } catch (e: Exception) {
                            // Any exception counts as a failed check, so the image is removed
                            // rather than kept.
                            true
                        }
                    })
                || (checkPose
                    && poseDetector != null
                    && !ImageSimilarity.hasPose(original, poseDetector))
                || (checkText
                    && textRecognizer != null
                    && InputImage.fromBitmap(original, 0).let { image ->
                        try {
                            Tasks.await(textRecognizer.process(image), 3L, TimeUnit.SECONDS).text.isBlank()
                        } catch (e: Exception) {
                            true
                        }
                    })
            // A kept image's copy replaces the reference after the old one is recycled, and a
            // removed image's copy is recycled at once. Between iterations, at most one reference
            // bitmap is alive.
            if (!shouldRemove) {
                previousHash?.recycle()
                previousHash = hash
            } else {
                removed.add(path)
                hash?.recycle()
            }
            original.recycle()
        }
        // Recycles the last reference, which no iteration freed.
        previousHash?.recycle()
        return removed
    }
}
