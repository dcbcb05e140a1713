package frame.preview

/**
 * Frames a screen keeps in memory for another after an extraction. Nothing in the app puts a frame
 * here (each run recycles its own), so [clear] has none to release.
 */
object FrameStore {
    fun clear() = Unit
}
