/* Stand-in (ML Kit pose detection, not served): the detector's settings; see PoseDetection. */
package com.google.mlkit.vision.pose.defaults

class PoseDetectorOptions private constructor(val detectorMode: Int) {
    class Builder {
        private var detectorMode = SINGLE_IMAGE_MODE
        fun setDetectorMode(mode: Int) = apply { detectorMode = mode }
        fun build() = PoseDetectorOptions(detectorMode)
    }

    companion object {
        const val SINGLE_IMAGE_MODE = 2
    }
}
