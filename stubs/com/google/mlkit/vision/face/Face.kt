/*
 * Stand-in (ML Kit's detected face, not served here): the face's box and head turn.
 */
package com.google.mlkit.vision.face

import android.graphics.Rect

class Face(val boundingBox: Rect, val headEulerAngleY: Float)
