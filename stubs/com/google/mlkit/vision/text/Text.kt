/* Stand-in (ML Kit's recognized text; see TextRecognition): the text read from an image. */
package com.google.mlkit.vision.text

class Text(val text: String)
