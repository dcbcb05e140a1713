/*
 * Stand-in (ML Kit face detection is not served, and no face model is here): the detector finds
 * no face in any image. Same for FaceDetector, FaceDetectorOptions and Face beside it.
 */
package com.google.mlkit.vision.face

object FaceDetection {
    @JvmStatic
    fun getClient(options: FaceDetectorOptions): FaceDetector = FaceDetector(options)
}
