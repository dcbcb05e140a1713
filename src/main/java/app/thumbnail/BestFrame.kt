package app.thumbnail

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import java.io.Closeable
import zenbelio.com.quanotia.VideoFrameExtractor

/**
 * One frame kept by [ThumbnailSelector.extractFrames]: a 480 px wide copy taken at [timestampMs],
 * its sharpness scaled to 0..1 within the video, its brightness (1 for mid-tones), its face score
 * (0 when no face was found) and its image labels.
 */
data class BestFrame(
    val bitmap: Bitmap,
    val timestampMs: Long,
    val sharpness: Float,
    val brightness: Float,
    val faceScore: Float,
    val labels: List<String>
) {
    /** Sharpness weighed by brightness, plus the face score, at most 1; frames rank by it. */
    fun qualityScore(): Float = minOf(1f, sharpness * brightness + faceScore)
}

/** A sampled frame before ranking: its thumbnail, time, raw sharpness and brightness. */
class ScoredFrame(val bitmap: Bitmap, val timeMs: Long, val sharpness: Float, val brightness: Float)

/** A frame with a face: its face score, the face's hue histogram and its index in the shortlist. */
class FaceCandidate(val score: Float, val histogram: FloatArray, val frameIndex: Int)

/** The video at [uri] opened for reading frames; [durationMs] is 0 when it has no duration. */
class VideoSource(context: Context, uri: Uri) : Closeable {
    val retriever = VideoFrameExtractor.openRetriever(context, uri)
    val durationMs: Long = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L

    override fun close() = retriever.release()
}
