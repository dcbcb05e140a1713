package de

// EventBus events between the older video host (activity.VideoViewActivity), its panels and the
// video (fragment.VideoFragment).

/** An extraction finished; type 1 opens the gallery panel, which shows [message]. */
class GrabEvent(@JvmField val type: Int, @JvmField val message: String?)

/** A full panel (gallery, settings) now hides the video (true), or the video shows again (false). */
class PanelEvent(@JvmField val full: Boolean)

/** Asks the video to play (true) or to pause (false). */
class PlaybackEvent(@JvmField val playing: Boolean)

/** The video's player is prepared. */
class PlayerReadyEvent

/** The FFmpeg setting was switched to [enabled], so every FFmpeg switch on screen follows it. */
class SettingChangedEvent(@JvmField val enabled: Boolean)
