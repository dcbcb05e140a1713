package media

import android.media.MediaPlayer
import android.net.Uri
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The app's one video player: the MediaPlayer that VideoFragment prepares for the selected video,
 * and what the tabs ask of it (position, play and pause, the media's duration).
 */
object PlayerManager {

    /** What is known of the prepared video. */
    class MediaInfo(val uri: Uri, val duration: Long)

    @JvmStatic
    fun getInstance(): PlayerManager = this

    /** The prepared player, or null before a video is ready and after it is released. */
    var player: MediaPlayer? = null
        private set
    private val info = MutableStateFlow<MediaInfo?>(null)
    private var active = false
    private val playing = MutableStateFlow(false)

    /** Emits the media info each time a video becomes ready (null while none is). */
    fun mediaInfoFlow(): StateFlow<MediaInfo?> = info

    fun mediaInfo(): MediaInfo? = info.value

    /** Emits whether the player plays, as [setPlaying] leaves it (false once it is released). */
    fun playingFlow(): StateFlow<Boolean> = playing

    /** Called by VideoFragment once [mediaPlayer] is prepared with [uri]. */
    fun attach(mediaPlayer: MediaPlayer, uri: Uri) {
        player = mediaPlayer
        info.value = MediaInfo(uri, mediaPlayer.duration.toLong())
    }

    /** Forgets [mediaPlayer] when it is the current player. */
    fun release(mediaPlayer: MediaPlayer?) {
        if (mediaPlayer != null && mediaPlayer === player) {
            player = null
            info.value = null
            playing.value = false
        }
    }

    /** Whether the video was playing before a grab paused it, so that it resumes afterwards. */
    var wasPlaying = false

    /** Marks whether a tab is currently driving the player. */
    fun setActive(value: Boolean) { active = value }

    fun isActive(): Boolean = active

    fun currentPosition(): Int = player?.currentPosition ?: 0

    fun seekTo(positionMs: Int) { player?.seekTo(positionMs) }

    fun isPlaying(): Boolean = player?.isPlaying == true

    fun setPlaying(play: Boolean) {
        val p = player ?: return
        if (play) p.start() else p.pause()
        playing.value = play
    }
}
