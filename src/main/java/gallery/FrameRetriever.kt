package gallery

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import java.io.Closeable
import zenbelio.com.quanotia.VideoFrameExtractor

/** Reads the frames of one video through one [MediaMetadataRetriever], kept open until [close]. */
class FrameRetriever(context: Context, uri: Uri) : Closeable {

    private val retriever = VideoFrameExtractor.openRetriever(context, uri)

    /** The frame closest to [timeMs], or null when none can be read there. */
    fun frameAt(timeMs: Int): Bitmap? = try {
        retriever.getFrameAtTime(timeMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST)
    } catch (e: Exception) {
        null
    }

    override fun close() = retriever.release()
}
