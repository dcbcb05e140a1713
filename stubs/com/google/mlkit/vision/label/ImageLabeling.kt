/*
 * Stand-in (ML Kit image labelling, not served here): hands out a labeler that finds no label,
 * since no labelling model is available.
 */
package com.google.mlkit.vision.label

import com.google.mlkit.vision.label.defaults.ImageLabelerOptions

object ImageLabeling {
    @JvmStatic
    fun getClient(options: ImageLabelerOptions): ImageLabeler = ImageLabeler()
}
