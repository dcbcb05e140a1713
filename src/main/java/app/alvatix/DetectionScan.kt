/*
 * Builds ML Kit clients only for the enabled detectors and runs ImageFilter on the IO
 * dispatcher. It then closes the clients and publishes the result to the view model. The
 * publishing steps run back on the caller's dispatcher, after the filter returns.
 */
package app.alvatix

import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.google.mlkit.vision.pose.PoseDetection
import com.google.mlkit.vision.pose.defaults.PoseDetectorOptions
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DetectionScan(
    private val useFaces: Boolean,
    private val usePose: Boolean,
    private val useText: Boolean,
    private val viewModel: AlvaTixViewModel,
    private val removeNearDuplicates: Boolean,
    private val removeDissimilar: Boolean,
    private val paths: List<String>,
    private val removeBlank: Boolean,
) {
    suspend fun scan() {
        val faceDetector = if (useFaces) {
            FaceDetection.getClient(
                FaceDetectorOptions.Builder()
                    .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                    .setMinFaceSize(0.1f)
                    .build()
            )
        } else null
        val poseDetector = if (usePose) {
            PoseDetection.getClient(
                PoseDetectorOptions.Builder()
                    .setDetectorMode(PoseDetectorOptions.SINGLE_IMAGE_MODE)
                    .build()
            )
        } else null
        val textRecognizer = if (useText) {
            TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
        } else null
        val toRemove = try {
            withContext(Dispatchers.IO) {
                ImageFilter(
                    removeNearDuplicates, removeDissimilar, paths, removeBlank,
                    useFaces, faceDetector, usePose, poseDetector, useText, textRecognizer,
                ).filter()
            }
        } finally {
            // Each client is closed only after filter ends, because filter uses the clients
            // throughout; a throw or a cancel closes them too.
            faceDetector?.close()
            poseDetector?.close()
            textRecognizer?.close()
        }
        // The result replaces any earlier removed set. It must be written before
        // refreshVisibleImages, which reads it.
        viewModel.removedPaths.value = toRemove.toSet()
        viewModel.isProcessing.value = false
        viewModel.refreshVisibleImages()
    }
}
