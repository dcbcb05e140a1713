/* Stand-in (ML Kit pose detection, not served): a pose and its landmarks; see PoseDetection. */
package com.google.mlkit.vision.pose

class Pose(val allPoseLandmarks: List<PoseLandmark>)

class PoseLandmark(val inFrameLikelihood: Float)
