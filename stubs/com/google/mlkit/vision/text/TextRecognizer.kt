/* Stand-in (ML Kit text recognizer; see TextRecognition): every image holds no text. */
package com.google.mlkit.vision.text

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import java.io.Closeable

class TextRecognizer internal constructor() : Closeable {
    /** The text found in [image]: none. */
    fun process(image: InputImage): Task<Text> = Tasks.forResult(Text(""))

    override fun close() = Unit
}
