/*
 * Stand-in (ML Kit text recognition): the served text-recognition 16.0.1 can't run here (its
 * client needs ML Kit's start-up provider from the library's manifest, and with it started by hand
 * its native recognizer does not load), so with no model the recognizer finds no text.
 */
package com.google.mlkit.vision.text

import com.google.mlkit.vision.text.latin.TextRecognizerOptions

object TextRecognition {
    @JvmStatic
    fun getClient(options: TextRecognizerOptions): TextRecognizer = TextRecognizer()
}
