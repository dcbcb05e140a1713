/*
 * Stand-in (ML Kit face detector, not served here): with no face model, every image has no face.
 */
package com.google.mlkit.vision.face

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import java.io.Closeable

class FaceDetector internal constructor() : Closeable {
    /** The faces found in [image]: none. */
    fun process(image: InputImage): Task<List<Face>> = Tasks.forResult(emptyList())

    override fun close() = Unit
}
