/* Stand-in (ML Kit face detection, not served): a detected face; none is ever found here. */
package com.google.mlkit.vision.face

class Face
