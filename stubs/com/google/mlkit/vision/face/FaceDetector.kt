/* Stand-in (ML Kit face detection, not served): finds no face; see FaceDetection. */
package com.google.mlkit.vision.face

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import java.io.Closeable

class FaceDetector internal constructor(val options: FaceDetectorOptions) : Closeable {
    /** The faces in [image]: none, as no face model is here. */
    fun process(image: InputImage): Task<List<Face>> = Tasks.forResult(emptyList())

    override fun close() = Unit
}
