/*
 * Stand-in (ML Kit pose detection is not served): the detector has no model here and finds no
 * pose, so every result has no landmarks.
 */
package com.google.mlkit.vision.pose

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.pose.defaults.PoseDetectorOptions
import java.io.Closeable

object PoseDetection {
    @JvmStatic
    fun getClient(options: PoseDetectorOptions): PoseDetector = object : PoseDetector {
        override fun process(image: InputImage): Task<Pose> = Tasks.forResult(Pose(emptyList()))
        override fun close() = Unit
    }
}

interface PoseDetector : Closeable {
    fun process(image: InputImage): Task<Pose>
}

class Pose(val allPoseLandmarks: List<PoseLandmark>)

class PoseLandmark(val inFrameLikelihood: Float)
