/* Stand-in (ML Kit pose detection is not served): the options the pose stand-in is built with. */
package com.google.mlkit.vision.pose.defaults

class PoseDetectorOptions private constructor() {
    class Builder {
        fun setDetectorMode(mode: Int): Builder = this
        fun build(): PoseDetectorOptions = PoseDetectorOptions()
    }

    companion object {
        const val SINGLE_IMAGE_MODE = 2
    }
}
