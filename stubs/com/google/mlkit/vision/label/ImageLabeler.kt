/*
 * Stand-in (ML Kit image labeler, not served here): with no labelling model, an image has no label.
 */
package com.google.mlkit.vision.label

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import java.io.Closeable

class ImageLabeler internal constructor() : Closeable {
    /** The labels found in [image]: none. */
    fun process(image: InputImage): Task<List<ImageLabel>> = Tasks.forResult(emptyList())

    override fun close() = Unit
}
