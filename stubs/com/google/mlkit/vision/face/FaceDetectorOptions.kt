/* Stand-in (ML Kit face detection, not served): the detector's settings; see FaceDetection. */
package com.google.mlkit.vision.face

class FaceDetectorOptions private constructor(val performanceMode: Int, val minFaceSize: Float) {
    class Builder {
        private var performanceMode = PERFORMANCE_MODE_FAST
        private var minFaceSize = 0.1f
        fun setPerformanceMode(mode: Int) = apply { performanceMode = mode }
        fun setMinFaceSize(size: Float) = apply { minFaceSize = size }
        fun build() = FaceDetectorOptions(performanceMode, minFaceSize)
    }

    companion object {
        const val PERFORMANCE_MODE_FAST = 1
    }
}
