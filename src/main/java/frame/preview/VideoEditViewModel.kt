package frame.preview

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.gallery.FrameInterval
import gallery.FrameRetriever
import app.gallery.ImageSimilarity
import app.settings.SettingsStore
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.google.mlkit.vision.pose.PoseDetection
import com.google.mlkit.vision.pose.defaults.PoseDetectorOptions
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import zenbelio.com.quanotia.QuanoTiaApp
import zenbelio.com.quanotia.VideoFrameExtractor

/**
 * Owns the editor's timeline, trim state, feature toggles, and the frame
 * export. State is exposed as [StateFlow]s that the public methods update.
 */
class VideoEditViewModel(private val repository: SettingsStore) : ViewModel() {

    /** Built by the default view-model factory with the app's one settings store. */
    constructor() : this(QuanoTiaApp.getInstance().settings)

    val useFfmpegFlow: StateFlow<Boolean> = repository.useFfmpegFlow

    /**
     * These are written only by configureTimeline.
     */
    private var trimStartMs = 0
    private var trimEndMs = 0

    private val trimStart = MutableStateFlow(0)
    val trimStartFlow = trimStart.asStateFlow()

    private val trimEnd = MutableStateFlow(0)
    val trimEndFlow = trimEnd.asStateFlow()

    private val maxDuration = MutableStateFlow(0)
    val maxDurationFlow = maxDuration.asStateFlow()

    private val intervalIndex = MutableStateFlow(FrameInterval.THIRTY_MINUTE.ordinal)
    val intervalIndexFlow = intervalIndex.asStateFlow()

    private val useFrameRate = MutableStateFlow(false)
    private val useFrameRateFlow = useFrameRate.asStateFlow()

    private val frameRate = MutableStateFlow<Int?>(null)
    private val frameRateFlow = frameRate.asStateFlow()

    private val minIntervalIndex = MutableStateFlow(0)
    val minIntervalIndexFlow = minIntervalIndex.asStateFlow()

    private val skipBlurry = MutableStateFlow(false)
    val skipBlurryFlow = skipBlurry.asStateFlow()

    private val skipDuplicates = MutableStateFlow(false)
    val skipDuplicatesFlow = skipDuplicates.asStateFlow()

    private val sceneChangesOnly = MutableStateFlow(false)
    val sceneChangesOnlyFlow = sceneChangesOnly.asStateFlow()


    private val facesOnly = MutableStateFlow(false)
    val facesOnlyFlow = facesOnly.asStateFlow()

    private val personOnly = MutableStateFlow(false)
    val personOnlyFlow = personOnly.asStateFlow()

    private val textOnly = MutableStateFlow(false)
    val textOnlyFlow = textOnly.asStateFlow()

    private val processing = MutableStateFlow(false)
    val processingFlow = processing.asStateFlow()

    private val savedFrames = MutableStateFlow(0)
    val savedFramesFlow = savedFrames.asStateFlow()

    private val skippedFrames = MutableStateFlow(0)
    val skippedFramesFlow = skippedFrames.asStateFlow()

    private val exportDone = MutableStateFlow(false)
    val exportDoneFlow = exportDone.asStateFlow()

    private val firstSavedName = MutableStateFlow<String?>(null)
    val firstSavedNameFlow = firstSavedName.asStateFlow()

    private val advancedOpen = MutableStateFlow(false)
    val advancedOpenFlow = advancedOpen.asStateFlow()

    private val outputName = MutableStateFlow("")
    val outputNameFlow = outputName.asStateFlow()

    private var exportJob: Job? = null

    fun setOutputName(name: String) {
        outputName.value = name
    }

    /** Sets the range end, clamped between the range start + 1 and the video length. */
    fun setTrimEnd(value: Int) {
        // Call only after configureTimeline has set a duration. coerceIn throws when trimStart + 1
        // exceeds maxDuration, which is the case while maxDuration is still 0.
        trimEnd.value = value.coerceIn(trimStart.value + 1, maxDuration.value)
    }


    fun setSkipBlurry(skip: Boolean) {
        skipBlurry.value = skip
    }

    fun setSkipDuplicates(skip: Boolean) {
        skipDuplicates.value = skip
    }

    fun setFacesOnly(facesOnly: Boolean) {
        this.facesOnly.value = facesOnly
    }

    fun setPersonOnly(personOnly: Boolean) {
        this.personOnly.value = personOnly
    }

    fun setSceneChangesOnly(sceneChangesOnly: Boolean) {
        this.sceneChangesOnly.value = sceneChangesOnly
    }

    fun setTextOnly(textOnly: Boolean) {
        this.textOnly.value = textOnly
    }

    fun setIntervalIndex(index: Int) {
        // This is a floor. The stored index is never below minIntervalIndex.
        intervalIndex.value = index.coerceAtLeast(minIntervalIndex.value)
    }

    fun setTrimRange(start: Int, end: Int) {
        trimStart.value = start.coerceAtLeast(0)
        // The lower bound is applied last, so start + 1 wins when it exceeds maxDuration. It uses
        // the raw start, not the clamped one.
        trimEnd.value = end.coerceAtMost(maxDuration.value).coerceAtLeast(start + 1)
    }

    /** Sets the range start, clamping so it never crosses the range end. */
    fun setTrimStart(value: Int) {
        val coerced = value.coerceAtLeast(0)
        // A start past the end is pulled back to one below it. With an end of 1000, a value of
        // 1500 becomes 999.
        trimStart.value = if (coerced > trimEnd.value) trimEnd.value - 1 else coerced
    }

    /**
     * The value is stored through setUseFfmpeg, and useFfmpegFlow reflects it.
     */
    fun setUseFfmpeg(on: Boolean) {
        repository.setUseFfmpeg(on)
    }

    /** Configures the timeline from the video length and trim range in one pass. */
    fun configureTimeline(durationMs: Int, start: Int, end: Int) {
        maxDuration.value = durationMs
        val minIndex = findMinIntervalIndex(durationMs)
        minIntervalIndex.value = minIndex

        val s = if (start < 0) 0 else start
        // An end of 1 or less means the whole video. An end before the start becomes start + 1.
        // For example, durationMs 90000, start -5, end 0 gives a range of 0..90000.
        val s1 = (if (end <= 1) durationMs else end).let { if (it < s) s + 1 else it }

        trimStartMs = s
        // The end is clamped to the duration only after the start + 1 adjustment. With start 5000,
        // end 3000 and duration 90000, the end becomes 5001.
        trimEndMs = if (s1 > durationMs) durationMs else s1
        trimStart.value = trimStartMs
        trimEnd.value = trimEndMs
        // Raises the interval index to the duration's minimum index but never lowers a higher one.
        if (intervalIndex.value < minIndex) intervalIndex.value = minIndex
    }

    /**
     * Extracts frames for the trimmed range as a cancellable coroutine Flow. Each
     * emission reports progress and publishes the name of the first saved frame.
     */
    fun startExport(
        videoPath: Uri,
        onPreExecute: () -> Unit,
        onProgress: (Int) -> Unit,
        onComplete: () -> Unit,
        onCancelled: () -> Unit,
    ) {
        // Only one export runs at a time. A call made while one is active, or still ending its
        // cancel, is ignored.
        if (exportJob?.isCompleted == false) return
        // With frame rate enabled but unset there is no step. The export does not start, and none
        // of the callbacks run.
        val step = getStepMs() ?: return
        // Capture all settings up front so the flow runs on immutable inputs.
        val start = trimStart.value
        val end = trimEnd.value
        val name = outputName.value
        val skipBlurry = skipBlurry.value
        val skipDuplicates = skipDuplicates.value
        val sceneChangesOnly = sceneChangesOnly.value
        val facesOnly = facesOnly.value
        val personOnly = personOnly.value
        val textOnly = textOnly.value

        // Progress and the saved name are reset before onPreExecute, so observers never see the
        // previous run's values.
        processing.value = true
        savedFrames.value = 0
        skippedFrames.value = 0
        firstSavedName.value = null
        exportDone.value = false

        onPreExecute.invoke()

        // Collection and the callbacks run on Main. flowOn moves only the flow body to IO.
        exportJob = viewModelScope.launch(Dispatchers.Main) {
            try {
                flow {
                    val context = QuanoTiaApp.getInstance().applicationContext
                    // Running inside the flow lets anything thrown here reach the catch operator
                    // below.
                    VideoFrameExtractor.validateSource(context, videoPath)

                    // With no filter enabled, every frame goes through the fast path without
                    // thumbnails or detectors.
                    val activeFilters = skipBlurry || skipDuplicates || sceneChangesOnly ||
                        facesOnly || personOnly || textOnly
                    // Thumbnails are only needed by the filters that compare with the last kept frame.
                    val needsAnalysis = skipDuplicates || sceneChangesOnly
                    // Thumbnail of the last kept frame.
                    var previousThumb: Bitmap? = null

                    // Detectors and the retriever are created once for the whole range
                    // and released in `finally`.
                    val useFfmpeg = QuanoTiaApp.getInstance().useFfmpeg()
                    val faceDetector = if (facesOnly) {
                        FaceDetection.getClient(
                            FaceDetectorOptions.Builder()
                                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                                .setMinFaceSize(0.1f)
                                .build()
                        )
                    } else null
                    val poseDetector = if (personOnly) {
                        PoseDetection.getClient(
                            PoseDetectorOptions.Builder()
                                .setDetectorMode(PoseDetectorOptions.SINGLE_IMAGE_MODE)
                                .build()
                        )
                    } else null
                    val textRecognizer = if (textOnly) {
                        TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
                    } else null
                    // Without FFmpeg a single FrameRetriever serves the whole range;
                    // otherwise each frame is fetched through the extractor.
                    val retriever = if (!useFfmpeg) FrameRetriever(context, videoPath) else null
                    // The finally block runs on completion, on an exception and on cancellation,
                    // so the release happens on every path.
                    try {
                        var t = start
                        var count = 0
                        val saved = intArrayOf(0)
                        val skipped = intArrayOf(0)
                        // Once a non-empty name is known it is emitted for every later frame.
                        var savedName: String? = null

                        // t advances by step milliseconds and stops before end. Start 0, end 10000
                        // and step 3000 visit 0, 3000, 6000 and 9000.
                        while (t < end) {
                            val frame = if (retriever != null) retriever.frameAt(t)
                                        else VideoFrameExtractor.getFrame(videoPath, t, true)
                            // A frame that cannot be read counts as skipped but is still emitted,
                            // so progress keeps advancing.
                            if (frame == null) {
                                skipped[0]++
                                emit(Triple(++count, Triple(saved[0], skipped[0], null), savedName))
                                t += step
                                continue
                            }
                            if (!activeFilters) {
                                // No filters: every frame is saved.
                                val frameName = VideoFrameExtractor.saveFrameNamed(
                                    frame, t, context, name
                                )
                                frame.recycle()
                                if (frameName.isNotEmpty()) saved[0]++ else skipped[0]++
                                if (savedName.isNullOrEmpty()) savedName = frameName
                                emit(Triple(++count, Triple(saved[0], skipped[0], null), savedName))
                                t += step
                                continue
                            }
                            val thumb = if (needsAnalysis) {
                                ImageSimilarity.toThumbnail(frame)
                            } else null

                            // The && chain short-circuits, so the detector calls further down run
                            // only for frames that passed every earlier check.
                            val shouldSave =
                                // Drop low-variance frames.
                                (!skipBlurry || !ImageSimilarity.hasLowVariance(frame)) &&
                                // Drop frames that duplicate the last kept one.
                                (!skipDuplicates || thumb == null ||
                                    !ImageSimilarity.isDuplicate(thumb, previousThumb)) &&
                                // Drop frames not distinct from the last kept one.
                                (!sceneChangesOnly || thumb == null ||
                                    ImageSimilarity.isDistinct(thumb, previousThumb)) &&
                                // Keep only frames with a detected face.
                                (!facesOnly || faceDetector == null ||
                                    ImageSimilarity.hasFace(frame, faceDetector)) &&
                                // Keep only frames with a detected pose.
                                (!personOnly || poseDetector == null ||
                                    ImageSimilarity.hasPose(frame, poseDetector)) &&
                                // Keep only frames with recognised text.
                                (!textOnly || textRecognizer == null ||
                                    ImageSimilarity.hasText(frame, textRecognizer))

                            if (shouldSave) {
                                val frameName = VideoFrameExtractor.saveFrameNamed(
                                    frame, t, context, name
                                )
                                frame.recycle() // full frame no longer needed
                                // Replace the last kept thumbnail with this frame's.
                                previousThumb?.recycle()
                                // previousThumb only ever holds the thumbnail of a kept frame. It
                                // is null until the first frame is kept, and the comparisons
                                // receive that null.
                                previousThumb = thumb
                                if (frameName.isNotEmpty()) saved[0]++ else skipped[0]++
                                if (savedName.isNullOrEmpty()) savedName = frameName
                            } else {
                                // Excluded: discard without saving; the last kept thumbnail stays.
                                thumb?.recycle()
                                frame.recycle()
                                skipped[0]++
                            }
                            emit(Triple(++count, Triple(saved[0], skipped[0], null), savedName))
                            t += step
                        }
                    } finally {
                        // Release the last thumbnail, the detectors and the retriever on every path.
                        previousThumb?.recycle()
                        faceDetector?.close()
                        poseDetector?.close()
                        textRecognizer?.close()
                        retriever?.close()
                    }
                }.flowOn(Dispatchers.IO)
                    .catch { error ->
                        // Route unexpected errors to Crashlytics instead of crashing.
                        FirebaseCrashlytics.getInstance().recordException(error)
                        // The catch operator completes the flow normally after reporting -1. The
                        // code after collect still runs, so onComplete follows a failure too.
                        onProgress.invoke(-1)
                    }
                    .collect { (count, frameCounts, firstSaved) ->
                        val (saved, skipped, _) = frameCounts
                        savedFrames.value = saved
                        skippedFrames.value = skipped
                        firstSavedName.value = firstSaved
                        // count includes skipped frames, so it tracks position in the range, not
                        // the number of saved frames.
                        onProgress.invoke(count)
                    }

                processing.value = false
                exportDone.value = true
                onComplete.invoke()
            } catch (e: Exception) {
                processing.value = false
                // A cancelExport or onCleared cancellation arrives here and is reported through
                // onCancelled, not Crashlytics.
                if (e is CancellationException) {
                    onCancelled.invoke()
                } else {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    fun toggleAdvanced() {
        advancedOpen.value = !advancedOpen.value
    }

    fun cancelExport() {
        exportJob?.cancel()
        // Cleared immediately, before the cancelled coroutine has finished its cleanup.
        processing.value = false
    }

    /** Number of frames the trim range yields at the current step. */
    fun getFrameCount(): Int {
        val range = (trimEnd.value - trimStart.value).toLong()
        return if (useFrameRate.value) {
            // With an unset frame rate the count is 0. With a range of 10000 and fps 30, the step
            // is 1000 / 30 = 33, which gives 303 frames; above 1000 fps the step is 1 ms.
            val fps = frameRate.value ?: return 0
            (range / (1000 / fps).coerceAtLeast(1)).coerceAtLeast(1L).toInt()
        } else {
            (range.toFloat() / getSelectedInterval().intervalMillis)
                .coerceAtLeast(1f)
                .roundToInt()
        }
    }

    override fun onCleared() {
        // Cancel any in-flight export; the flow releases its detectors and retriever when it ends.
        exportJob?.cancel()
        super.onCleared()
    }

    /** Index of the first interval that fits at least twice into the duration, else the last one. */
    private fun findMinIntervalIndex(durationMs: Int): Int {
        // Returns the first entry in declaration order whose interval fits at least twice into the
        // duration. For example, 5000 ms with a 2000 ms interval gives 2.5, which fits.
        val firstFitting = FrameInterval.entries.indexOfFirst {
            durationMs.toFloat() / it.intervalMillis >= 2f
        }
        // If no interval fits twice, the last entry is used.
        return if (firstFitting < 0) FrameInterval.entries.lastIndex else firstFitting
    }

    fun getSelectedInterval(): FrameInterval {
        // intervalIndex must be a valid index into FrameInterval.entries, otherwise this throws.
        return FrameInterval.entries[intervalIndex.value]
    }

    /** Step between extracted frames: the frame rate when enabled, else the selected interval. */
    fun getStepMs(): Int? {
        return if (useFrameRate.value) {
            frameRate.value?.let { (1000 / it).coerceAtLeast(1) }
        } else getSelectedInterval().intervalMillis
    }

    /** Extracts [fps] frames a second instead of at the interval; null goes back to the interval. */
    fun setFrameRate(fps: Int?) {
        useFrameRate.value = fps != null
        frameRate.value = fps
    }

    companion object TimeFormatter {
        /**
         * The sum is computed as Long and then truncated to Int. This wraps above about 596 hours.
         */
        fun toMillis(hours: Int, minutes: Int, seconds: Int) =
            (TimeUnit.HOURS.toMillis(hours.toLong()) +
                    TimeUnit.MINUTES.toMillis(minutes.toLong()) +
                    TimeUnit.SECONDS.toMillis(seconds.toLong())).toInt()

        /**
         * 3723000 ms formats as "01:02:03". Hours are not wrapped, so 100 hours gives "100:00:00".
         */
        fun formatDuration(ms: Long): String = String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(ms),
            TimeUnit.MILLISECONDS.toMinutes(ms) % TimeUnit.HOURS.toMinutes(1),
            TimeUnit.MILLISECONDS.toSeconds(ms) % TimeUnit.MINUTES.toSeconds(1)
        )
    }
}
