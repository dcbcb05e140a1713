/*
 * Runs one frame scan of a video at a time and publishes its progress and outcome as ScanState
 * through uiState. scanVideo frees the previous scan's bitmaps and cancels its job, then extracts
 * frames on a background dispatcher while reporting percent and a minutes:seconds label. cancel
 * and onCleared stop a scan through both the cancelled flag and the job. saveFrame reopens the
 * video on its own to take the frame closest to a chosen timestamp and pass it to
 * VideoFrameExtractor. The kept frames list holds the bitmaps that are recycled on a rescan and on
 * clearing.
 */
package frame.preview

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.thumbnail.BestFrame
import app.thumbnail.ThumbnailSelector
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import zenbelio.com.quanotia.VideoFrameExtractor

class VideoFramesViewModel @Inject constructor() : ViewModel() {

    private val mutableState = MutableStateFlow<ScanState>(ScanState.Empty)
    val uiState: StateFlow<ScanState> = mutableState.asStateFlow()

    private var scanJob: Job? = null
    /**
     * Set by cancel and onCleared and read by the stop lambda on a background thread, so writes
     * have to be visible across threads.
     */
    @Volatile
    private var cancelled = false
    /**
     * Read again after the scan, where a value of 1500 marks the results as thorough.
     */
    private var sampleIntervalMs = 3000L
    private var frames: List<BestFrame> = emptyList()

    fun scanVideo(context: Context, uri: Uri?, dense: Boolean) {
        if (uri == null) return

        if (dense) {
            sampleIntervalMs = 1500L // Thorough scan
        } else {
            sampleIntervalMs = 3000L
        }

        // Clear old bitmaps before rescanning
        for (f in frames) {
            f.bitmap.recycle()
        }
        frames = emptyList()
        // An earlier scan still running is cancelled; its stop lambda sees that, so it stops.
        scanJob?.cancel()
        // Reset only after the old job is cancelled. From here the old scan stops through its
        // inactive job alone, and the new scan starts out not stopped.
        cancelled = false

        mutableState.value = ScanState.Scanning(0, "")

        scanJob = viewModelScope.launch {
            val newFrames: List<BestFrame>?
            try {
                newFrames = withContext(Dispatchers.Default) {
                    ThumbnailSelector.extractFrames(
                        context.applicationContext,
                        uri,
                        sampleIntervalMs,
                        15,
                        { cancelled || !isActive },
                        { posMs, totalMs ->
                            val percent = if (totalMs > 0) (100 * posMs / totalMs).toInt() else 0
                            // Example: posMs 125000 of totalMs 250000 gives 50 percent and the
                            // label "2:05". A total of zero or less leaves the percent at 0.
                            val minutes = posMs / 60_000
                            val seconds = (posMs / 1000) % 60
                            mutableState.value = ScanState.Scanning(percent, "$minutes:${String.format("%02d", seconds)}")
                        }
                    )
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that it is not recorded and shown as an Error.
                throw e
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                mutableState.value = ScanState.Error
                return@launch
            }

            // A null result and an empty result both show Empty, and frames stays empty, so
            // nothing is recycled for them later.
            if (newFrames == null) {
                mutableState.value = ScanState.Empty
            } else if (newFrames.isEmpty()) {
                mutableState.value = ScanState.Empty
            } else {
                frames = newFrames
                // The header is only the frame count, such as "12".
                mutableState.value = ScanState.Results(
                    frames = newFrames,
                    headerText = newFrames.size.toString(),
                    isThorough = sampleIntervalMs == 1500L
                )
            }
        }
    }

    fun cancel() {
        cancelled = true
        scanJob?.cancel()
        // State becomes Empty at once, without waiting for the scan to stop.
        mutableState.value = ScanState.Empty
    }

    fun saveFrame(context: Context, frame: BestFrame, uri: Uri?) = viewModelScope.launch(Dispatchers.Default) {
        if (uri == null) return@launch
        val retriever = MediaMetadataRetriever()
        try {
            VideoFrameExtractor.setRetrieverSource(retriever, context.applicationContext, uri)
            val bitmap = retriever.getFrameAtTime(
                TimeUnit.MILLISECONDS.toMicros(frame.timestampMs),
                MediaMetadataRetriever.OPTION_CLOSEST
            )
            if (bitmap != null) {
                VideoFrameExtractor.saveFrame(bitmap, frame.timestampMs.toInt(), context)
                bitmap.recycle()
            }
        } catch (e: Exception) {
            // An unreadable video, or a frame that can't be read or saved, is recorded, not thrown.
            FirebaseCrashlytics.getInstance().recordException(e)
        } finally {
            // Release runs on success and on failure, and an IOException from it is ignored.
            try { retriever.release() } catch (_: IOException) {}
        }
    }

    override fun onCleared() {
        cancelled = true
        scanJob?.cancel()
        for (f in frames) {
            f.bitmap.recycle()
        }
        frames = emptyList()
        super.onCleared()
    }

    companion object
}
