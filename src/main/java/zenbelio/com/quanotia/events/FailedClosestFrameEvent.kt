package zenbelio.com.quanotia.events

/** Posted by the snap panel for each frame it grabs: [failed] when the exact frame could not be had and the closest sync frame was taken instead. */
class FailedClosestFrameEvent(@JvmField val failed: Boolean)
