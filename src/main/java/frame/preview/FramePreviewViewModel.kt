/*
 * Holds the state for a single-video frame preview: the current position in milliseconds, the
 * decoded bitmap, duration, frame count, step size, loading and error flags, all exposed as
 * StateFlows. loadVideo runs once, opening a MediaMetadataRetriever on IO and completing loadJob.
 * Each seek then waits on loadJob and decodes a frame under retrieverMutex. Seeks record the
 * position they leave in a bounded history that undo walks back through. onCleared releases the
 * retriever under the same mutex so that a running decode finishes first.
 */
package frame.preview

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import zenbelio.com.quanotia.R
import zenbelio.com.quanotia.VideoFrameExtractor

class FramePreviewViewModel @Inject constructor() : ViewModel() {

    /**
     * Only the newest seek's coroutine is kept. Each seekTo and onCleared cancels it.
     */
    private var seekJob: Job? = null

    /**
     * Later loadVideo calls return at once, even if the first load failed.
     */
    private var loaded = false

    private val _bitmap = MutableStateFlow<Bitmap?>(null)
    val bitmap = _bitmap.asStateFlow()

    private val _position = MutableStateFlow(0)
    val position = _position.asStateFlow()

    private val _frameCount = MutableStateFlow(0)
    val frameCount = _frameCount.asStateFlow()

    private val _duration = MutableStateFlow(0L)
    val duration = _duration.asStateFlow()

    private val _loading = MutableStateFlow(false)
    val loading = _loading.asStateFlow()

    private val _frameRate = MutableStateFlow(20)
    private val frameRate = _frameRate.asStateFlow()

    private val _error = MutableStateFlow<Int?>(null)
    val error = _error.asStateFlow()

    /**
     * Positions in milliseconds, with the newest at the end.
     */
    private val history = ArrayDeque<Int>()

    private val _canUndo = MutableStateFlow(false)
    val canUndo = _canUndo.asStateFlow()

    /**
     * undo sets this around its own seekTo, so the jump back does not push a new history entry.
     */
    private var undoing = false

    /**
     * Decodes run one at a time under this lock, and release also takes it.
     */
    private val retrieverMutex = Mutex()

    /**
     * Completed once by loadVideo with whether the source was set. Seeks suspend here until that
     * happens.
     */
    private var loadJob = CompletableDeferred<Boolean>()

    /**
     * Written on IO, and read from Main and IO.
     */
    @Volatile
    private var retriever: MediaMetadataRetriever? = null

    /**
     * 33 ms until loadVideo derives the real step.
     */
    private val _step = MutableStateFlow(33)
    val step = _step.asStateFlow()

    fun seekTo(ms: Int, closest: Boolean = false) {
        // Only the lower bound applies, so stepping back 33 ms from 10 gives -23, which becomes 0.
        val clamped = ms.coerceAtLeast(0)
        if (!undoing) {
            val current = _position.value
            // The position being left is pushed unless it equals the newest entry. At most
            // UNDO_LIMIT entries are kept, and the oldest is dropped first.
            if (history.isEmpty() || history.last() != current) {
                history.addLast(current)
                if (history.size > UNDO_LIMIT) history.removeFirst()
            }
            _canUndo.value = history.isNotEmpty()
        }
        // Set before the API check, so the target position is shown even when no decode follows.
        _position.value = clamped

        seekJob?.cancel()

        // Below API 28 no job is started, so loading and the last bitmap are left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            _error.value = R.string.error_frame_preview_requires_api
            return
        }

        seekJob = viewModelScope.launch {
            _loading.value = true
            try {
                val res = loadJob.await()
                if (!res) {
                    _error.value = R.string.error_decoding_frame
                    return@launch
                }
                val newBitmap = retrieverMutex.withLock {
                    // Skip decoding when a newer seek has already replaced this position
                    if (_position.value != clamped) return@withLock null

                    withContext(Dispatchers.IO) {
                        decodeFrame(clamped, closest)
                    }
                }

                // Checked again after decoding, because a newer seek may have moved the position
                // meanwhile. A frame that is never published is recycled.
                if (newBitmap != null && _position.value == clamped) {
                    // The old bitmap is not recycled: the UI may still be drawing it or a save
                    // writing it, so the garbage collector frees it once nothing holds it.
                    _bitmap.value = newBitmap
                } else {
                    newBitmap?.recycle()
                }

                // Also cleared when the decode was skipped because a newer seek took over.
                _error.value = null
            } catch (e: Exception) {
                // Cancellation by a newer seek or by onCleared is not reported.
                if (e !is CancellationException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    _error.value = R.string.error_decoding_frame
                }
            } finally {
                _loading.value = false
            }
        }
    }

    // Tries the exact frame first (if requested), then falls back to sync frames
    private fun decodeFrame(ms: Int, closest: Boolean): Bitmap? {
        // For example, 1500 ms becomes 1,500,000 µs.
        val timeUs = TimeUnit.MILLISECONDS.toMicros(ms.toLong())
        val newBitmap = (if (closest) {
            retriever?.getFrameAtTime(
                timeUs,
                MediaMetadataRetriever.OPTION_CLOSEST
            )
        } else {
            null
        })
            ?: retriever?.getFrameAtTime(
                timeUs,
                MediaMetadataRetriever.OPTION_CLOSEST_SYNC
            )
            ?: retriever?.getFrameAtTime(
                timeUs, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC
            )
        // Returns an immutable copy, using ARGB_8888 when the frame reports no config.
        return newBitmap?.let { b ->
            b.copy(b.config ?: Bitmap.Config.ARGB_8888, false)
        }
    }

    /**
     * Duration in ms times frames per second divided by 1000. For example, 2500 ms at 24 fps gives
     * 60. A rate of zero or below counts as 30. The result is at least 1, and null when there is
     * no retriever or no duration.
     */
    private fun estimateFrameCount(frameRate: Int): Int? {
        val ret = retriever ?: return null

        return ret.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            ?.toLongOrNull()
            ?.let { durationMs ->
                (durationMs * (if (frameRate <= 0) 30 else frameRate) / 1000).toInt()
                    .coerceAtLeast(1)
            }
    }

    fun loadVideo(context: Context, uri: Uri?, frameRate: Int, ms: Int, step: Int) {
        if (loaded) return
        loaded = true
        _frameRate.value = frameRate
        viewModelScope.launch(Dispatchers.IO) {
            retriever = MediaMetadataRetriever()
            var err = false
            try {
                checkNotNull(uri) { "videoPath is null" }
                VideoFrameExtractor.setRetrieverSource(
                    retriever!!,
                    context.applicationContext,
                    uri
                )
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                err = true
            }
            // Completed before the metadata reads, so waiting seeks can resume right away.
            loadJob.complete(!err)
            val durationMs =
                retriever?.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    ?.toLongOrNull()
                    ?: 0L
            withContext(Dispatchers.Main) {
                _duration.value = durationMs
                // An explicit positive step wins. Otherwise step 0 at 24 fps gives 1000/24 = 41
                // ms, and a rate above 1000 gives 0, which becomes 1.
                _step.value = (if (step > 0) step else 1000 / (if (frameRate <= 0) 30 else frameRate)).coerceAtLeast(1)

                // On API 28+ after a good load, the container's frame count is used. An
                // unparseable value gives 2, and a missing one falls back to the estimate. Failing
                // that, the count is 2.
                val frameCount = when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !err -> {
                        val count =
                            retriever?.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT)
                        if (count != null) {
                            count.toIntOrNull() ?: 2
                        } else {
                            estimateFrameCount(frameRate) ?: 2
                        }
                    }

                    else -> estimateFrameCount(frameRate) ?: 2
                }
                _frameCount.value = frameCount

                // Runs on Main. Since history is empty, this first seek pushes position 0, so
                // canUndo turns true.
                seekTo(ms)
            }
        }
    }

    /**
     * Returns the Job. Nothing is saved while no frame has been decoded.
     */
    fun saveCurrentFrame(context: Context) =
        viewModelScope.launch(Dispatchers.IO) {
            val bmp = _bitmap.value
            if (bmp == null) {
                return@launch
            }
            val position = _position.value
            VideoFrameExtractor.saveFrame(bmp, position, context.applicationContext)
        }

    /**
     * Steps ask for the exact frame rather than only sync frames.
     */
    fun stepForward() = seekTo(_position.value + _step.value, true)
    fun stepBackward() = seekTo(_position.value - _step.value, true)

    /**
     * For example, seeking 0 → 500 → 1000 leaves history as [0, 500]. Undo seeks to 500 and leaves
     * [0].
     */
    fun undo() {
        if (history.isEmpty()) return
        undoing = true
        val last = history.removeLast()
        _canUndo.value = history.isNotEmpty()
        seekTo(last)
        undoing = false
    }

    /**
     * The release runs in its own scope because viewModelScope is cancelled when the ViewModel is
     * cleared.
     */
    override fun onCleared() {
        seekJob?.cancel()
        val bmp = _bitmap.value
        if (bmp != null && !bmp.isRecycled) {
            bmp.recycle()
        }
        _bitmap.value = null
        val old = retriever
        retriever = null
        // Released under the mutex on IO, so a decode still running finishes with it first.
        CoroutineScope(Dispatchers.IO).launch {
            retrieverMutex.withLock {
                try {
                    old?.release()
                } catch (_: Exception) {
                }
            }
        }
        super.onCleared()
    }

    companion object {
        /**
         * Oldest entries are dropped once history grows past this.
         */
        private const val UNDO_LIMIT = 50
    }
}
