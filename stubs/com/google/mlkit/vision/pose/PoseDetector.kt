/* Stand-in (ML Kit pose detection, not served): finds no person; see PoseDetection. */
package com.google.mlkit.vision.pose

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.pose.defaults.PoseDetectorOptions
import java.io.Closeable

class PoseDetector internal constructor(val options: PoseDetectorOptions) : Closeable {
    /** The pose in [image]: one without landmarks, as no pose model is here. */
    fun process(image: InputImage): Task<Pose> = Tasks.forResult(Pose(emptyList()))

    override fun close() = Unit
}
