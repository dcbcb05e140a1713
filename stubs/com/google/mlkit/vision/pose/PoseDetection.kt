/*
 * Stand-in (ML Kit pose detection is not served, and no pose model is here): the detector finds
 * no person in any image. Same for PoseDetector, Pose, PoseLandmark and PoseDetectorOptions.
 */
package com.google.mlkit.vision.pose

import com.google.mlkit.vision.pose.defaults.PoseDetectorOptions

object PoseDetection {
    @JvmStatic
    fun getClient(options: PoseDetectorOptions): PoseDetector = PoseDetector(options)
}
