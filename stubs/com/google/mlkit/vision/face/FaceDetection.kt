/*
 * Stand-in (ML Kit face detection is not served): the detector has no model here and finds no
 * face in any image.
 */
package com.google.mlkit.vision.face

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import java.io.Closeable

object FaceDetection {
    @JvmStatic
    fun getClient(options: FaceDetectorOptions): FaceDetector = object : FaceDetector {
        override fun process(image: InputImage): Task<List<Face>> = Tasks.forResult(emptyList())
        override fun close() = Unit
    }
}

interface FaceDetector : Closeable {
    fun process(image: InputImage): Task<List<Face>>
}

/** A detected face; the stand-in never makes one. */
class Face private constructor()

class FaceDetectorOptions private constructor() {
    class Builder {
        fun setPerformanceMode(mode: Int): Builder = this
        fun setMinFaceSize(size: Float): Builder = this
        fun build(): FaceDetectorOptions = FaceDetectorOptions()
    }

    companion object {
        const val PERFORMANCE_MODE_FAST = 1
    }
}
