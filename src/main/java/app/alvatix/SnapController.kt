package app.alvatix

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.PlayerManager
import zenbelio.com.quanotia.QuanoTiaApp
import zenbelio.com.quanotia.R
import zenbelio.com.quanotia.VideoFrameExtractor

/**
 * The SNAP tab: [snap] saves the frame at the player's position to the output folder, named with
 * the label when one is typed; with "grab before/after" on ([grabNeighboursFlow]) the frames just
 * before and after it are saved too, as "previous" and "next". Each snap counts the frames it could
 * not save ([errorCountFlow]).
 */
class SnapController : ViewModel() {

    /** The last frame saved; the copy action reads its path. */
    class Selection {
        val framePath = MutableStateFlow<String?>(null)
    }

    val selection = Selection()

    private val app = QuanoTiaApp.getInstance()
    private val grabNeighbours = MutableStateFlow(false)
    private val advancedOpen = MutableStateFlow(false)
    private val label = MutableStateFlow("")
    private val bitmap = MutableStateFlow<Bitmap?>(null)
    private val showError = MutableStateFlow(false)
    private val errorCount = MutableStateFlow(0)

    /** "Grab before/after": also save the neighbouring frames. */
    val grabNeighboursFlow: StateFlow<Boolean> = grabNeighbours
    /** The advanced controls are open. */
    val advancedOpenFlow: StateFlow<Boolean> = advancedOpen
    /** The FFmpeg engine setting. */
    val useFfmpegFlow: StateFlow<Boolean> = app.settings.useFfmpegFlow
    /** The last capture, until done. */
    val bitmapFlow: StateFlow<Bitmap?> = bitmap
    /** The exact frame could not be read and the closest sync frame was saved instead. */
    val showErrorFlow: StateFlow<Boolean> = showError
    /** Frames the last snap could not save. */
    val errorCountFlow: StateFlow<Int> = errorCount
    /** The file name typed for the next snaps. */
    val labelFlow: StateFlow<String> = label

    fun setGrabNeighbours(on: Boolean) { grabNeighbours.value = on }

    fun toggleAdvanced() { advancedOpen.value = !advancedOpen.value }

    fun setUseFfmpeg(on: Boolean) = app.settings.setUseFfmpeg(on)

    fun setLabel(text: String) { label.value = text }

    /** Hides the last capture. */
    fun done() { bitmap.value = null }

    /** Saves the frame at the player's position (and its neighbours when asked), pausing the video meanwhile. */
    fun snap() {
        val uri = app.selectedUri() ?: return toast(R.string.toast_getting_path)
        app.logEvent(Bundle(), "frame_snap")
        val wasPlaying = PlayerManager.isPlaying()
        if (wasPlaying) PlayerManager.setPlaying(false)
        val position = PlayerManager.currentPosition()
        val sides = grabNeighbours.value
        val name = label.value
        viewModelScope.launch {
            val shot = withContext(Dispatchers.IO) { grab(uri, position, sides, name) }
            errorCount.value = shot.failed
            showError.value = shot.closest
            if (shot.failed > 0) app.logEvent(Bundle().apply { putInt("count", shot.failed) }, "failed_frames")
            if (shot.path != null) {
                selection.framePath.value = shot.path
                bitmap.value = shot.frame
                toast(R.string.photo_saved_gallery)
            } else {
                app.logEvent(Bundle().apply { putInt("position", position) }, "failed_snap")
                toast(R.string.sorry_wrong)
            }
            if (wasPlaying) PlayerManager.setPlaying(true)
        }
    }

    /** Puts the last saved frame on the clipboard, as a content Uri of the app's FileProvider. */
    fun copyFrame(context: Context) {
        val path = selection.framePath.value ?: return
        VideoFrameExtractor.copyToClipboard(context, File(path))
    }

    private class Shot(val path: String?, val frame: Bitmap?, val failed: Int, val closest: Boolean)

    private fun grab(uri: Uri, position: Int, sides: Boolean, name: String): Shot {
        var failed = 0
        if (sides) {
            for ((frame, prefix) in listOf(VideoFrameExtractor.getPreviousFrame(uri, position) to "previous",
                    VideoFrameExtractor.getNextFrame(uri, position) to "next")) {
                if (frame == null || VideoFrameExtractor.saveFrameNamed(frame, position, app, prefix).isEmpty()) failed++
            }
        }
        val exact = VideoFrameExtractor.getFrame(uri, position, true)
        val frame = exact ?: VideoFrameExtractor.getFrame(uri, position, false)
        val saved = frame?.let { VideoFrameExtractor.saveFrameNamed(it, position, app, name) }.orEmpty()
        if (saved.isEmpty()) return Shot(null, null, failed + 1, false)
        return Shot(File(VideoFrameExtractor.outputDir(app), saved).path, frame, failed, exact == null)
    }

    private fun toast(res: Int) = Toast.makeText(app, res, Toast.LENGTH_LONG).show()
}
