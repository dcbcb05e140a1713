/*
 * Stand-in (ML Kit's default image labeler options, not served here).
 */
package com.google.mlkit.vision.label.defaults

class ImageLabelerOptions private constructor() {
    companion object {
        @JvmField
        val DEFAULT_OPTIONS = ImageLabelerOptions()
    }
}
