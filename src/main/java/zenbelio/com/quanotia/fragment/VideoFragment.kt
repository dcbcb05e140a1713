package zenbelio.com.quanotia.fragment

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Bundle
import android.view.Surface
import android.view.TextureView
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.PanelEvent
import de.PlaybackEvent
import de.PlayerReadyEvent
import kotlinx.coroutines.launch
import media.PlayerManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import zenbelio.com.quanotia.QuanoTiaApp
import zenbelio.com.quanotia.R
import zenbelio.com.quanotia.mediaController.PausePlayButton

/**
 * Plays the selected video above the tabs. The prepared MediaPlayer becomes the app's one player
 * ([PlayerManager]); a tap on the video pauses or resumes it. [flashView] is the overlay the tab
 * screen flashes when a frame is snapped. In the older video host it follows that host's events:
 * it plays or pauses on [PlaybackEvent], pauses when a full panel hides it, and posts
 * [PlayerReadyEvent] once its player is prepared.
 */
class VideoFragment : Fragment(R.layout.fragment_video) {

    var flashView: View? = null
        private set
    private var mediaPlayer: MediaPlayer? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        flashView = view.findViewById(R.id.frag_flash)
        val app = QuanoTiaApp.getInstance()
        val uri = app.selectedUri() ?: return
        val mp = MediaPlayer()
        mediaPlayer = mp
        try {
            mp.setDataSource(requireContext(), uri)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            return
        }
        val volume = if (app.settings.muteFlow.value) 0f else 1f
        mp.setVolume(volume, volume)
        mp.setOnPreparedListener {
            PlayerManager.attach(it, uri)
            PlayerManager.setPlaying(true)
            EventBus.getDefault().post(PlayerReadyEvent())
        }
        view.findViewById<TextureView>(R.id.video_main).surfaceTextureListener =
            object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(st: SurfaceTexture, w: Int, h: Int) = mp.setSurface(Surface(st))
                override fun onSurfaceTextureSizeChanged(st: SurfaceTexture, w: Int, h: Int) = Unit
                override fun onSurfaceTextureDestroyed(st: SurfaceTexture): Boolean = true
                override fun onSurfaceTextureUpdated(st: SurfaceTexture) = Unit
            }
        view.findViewById<View>(R.id.cl_video_parent).setOnClickListener {
            PlayerManager.setPlaying(!PlayerManager.isPlaying())
        }
        // The play/pause button over the video: a tap on it is a tap on the video; its icon follows the player
        val pausePlay = view.findViewById<PausePlayButton>(R.id.pause_play)
        pausePlay.setOnClickListener { view.findViewById<View>(R.id.cl_video_parent).performClick() }
        mp.setOnCompletionListener { PlayerManager.setPlaying(false) }
        viewLifecycleOwner.lifecycleScope.launch { PlayerManager.playingFlow().collect { pausePlay.setPlayingState(it) } }
        mp.prepareAsync()
    }

    override fun onDestroyView() {
        PlayerManager.release(mediaPlayer)
        mediaPlayer?.release()
        mediaPlayer = null
        flashView = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe
    fun onEvent(event: PlaybackEvent) = PlayerManager.setPlaying(event.playing)

    @Subscribe
    fun onEvent(event: PanelEvent) {
        if (event.full) PlayerManager.setPlaying(false)
    }
}
