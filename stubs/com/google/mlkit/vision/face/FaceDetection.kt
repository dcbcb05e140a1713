/*
 * Stand-in (ML Kit face detection, not served here): hands out a detector that finds no face,
 * since no face model is available.
 */
package com.google.mlkit.vision.face

object FaceDetection {
    @JvmStatic
    fun getClient(options: FaceDetectorOptions): FaceDetector = FaceDetector()
}
