package zenbelio.com.quanotia

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileNotFoundException
import java.util.Locale

/**
 * Reads frames from a video and saves them as image files in the app's output folder, as PNG or
 * JPEG as the "save as PNG" setting says.
 */
object VideoFrameExtractor {

    /** Where every saved frame, GIF and collage goes; made on first use. */
    @JvmStatic
    fun outputDir(context: Context): File =
        File(context.getExternalFilesDir(null) ?: context.filesDir, "QuanoTia").apply { mkdirs() }

    /** A content Uri for [file] in the output folder, served by the app's FileProvider. */
    @JvmStatic
    fun contentUri(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)

    /** Puts the saved frame [file] on the clipboard as a content Uri, and says so. */
    @JvmStatic
    fun copyToClipboard(context: Context, file: File) {
        val clip = ClipData.newUri(context.contentResolver, "frame", contentUri(context, file))
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(clip)
        Toast.makeText(context, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show()
    }

    /** Points [retriever] at the video [uri]. */
    @JvmStatic
    fun setRetrieverSource(retriever: MediaMetadataRetriever, context: Context, uri: Uri) {
        if (uri.scheme == null || uri.scheme == "file") retriever.setDataSource(uri.path)
        else retriever.setDataSource(context, uri)
    }

    /** A retriever open on the video [uri], for the caller to release; throws (releasing it) when [uri] can't be set. */
    @JvmStatic
    fun openRetriever(context: Context, uri: Uri): MediaMetadataRetriever {
        val retriever = MediaMetadataRetriever()
        try {
            setRetrieverSource(retriever, context, uri)
        } catch (e: Exception) {
            retriever.release()
            throw e
        }
        return retriever
    }

    /** Throws when [uri] can't be opened as a video. */
    @JvmStatic
    fun validateSource(context: Context, uri: Uri) {
        val retriever = MediaMetadataRetriever()
        try {
            setRetrieverSource(retriever, context, uri)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?: throw FileNotFoundException("no video at $uri")
        } finally {
            retriever.release()
        }
    }

    /** The frame at [timeMs], exact ([exact]) or the nearest sync frame, or null when none can be read. */
    @JvmStatic
    fun getFrame(uri: Uri, timeMs: Int, exact: Boolean): Bitmap? {
        val context = QuanoTiaApp.getInstance()
        val retriever = MediaMetadataRetriever()
        return try {
            setRetrieverSource(retriever, context, uri)
            retriever.getFrameAtTime(
                timeMs * 1000L,
                if (exact) MediaMetadataRetriever.OPTION_CLOSEST else MediaMetadataRetriever.OPTION_CLOSEST_SYNC
            )
        } catch (e: Exception) {
            null
        } finally {
            retriever.release()
        }
    }

    /** The exact frame one frame's length before [positionMs] (the first at 0), or null. */
    @JvmStatic
    fun getPreviousFrame(uri: Uri, positionMs: Int): Bitmap? =
        getFrame(uri, (positionMs - frameStep(uri)).coerceAtLeast(0), true)

    /** The exact frame one frame's length after [positionMs], or null. */
    @JvmStatic
    fun getNextFrame(uri: Uri, positionMs: Int): Bitmap? = getFrame(uri, positionMs + frameStep(uri), true)

    /** One frame's length in ms: the duration over the frame count, or 1/30 s when unknown. */
    private fun frameStep(uri: Uri): Int {
        val retriever = MediaMetadataRetriever()
        return try {
            setRetrieverSource(retriever, QuanoTiaApp.getInstance(), uri)
            val frames = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT)?.toLongOrNull()
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
            if (frames != null && frames > 0 && duration != null) (duration / frames).toInt().coerceAtLeast(1) else 33
        } catch (e: Exception) {
            33
        } finally {
            retriever.release()
        }
    }

    /**
     * Ends a grab, after a failure too. [getFrame] opens and releases its own retriever on every
     * call, so no grab holds anything that would block the next one.
     */
    @JvmStatic
    fun doneGettingFrame() {}

    /** Saves [bitmap], taken at [positionMs], as "frame_<m>_<s>_<ms>"; returns the file or null. */
    @JvmStatic
    fun saveFrame(bitmap: Bitmap, positionMs: Int, context: Context): File? {
        val name = saveFrameNamed(bitmap, positionMs, context, null)
        return if (name.isEmpty()) null else File(outputDir(context), name)
    }

    /**
     * Saves [bitmap], taken at [positionMs], named with [prefix] (or "frame") and the time, and
     * returns the file's name, or "" when it could not be written.
     */
    @JvmStatic
    fun saveFrameNamed(bitmap: Bitmap, positionMs: Int, context: Context, prefix: String?): String {
        val png = QuanoTiaApp.getInstance().settings.pngFlow.value
        val stem = (prefix?.trim()?.takeIf { it.isNotEmpty() } ?: "frame") + "_" + timeLabel(positionMs)
        val dir = outputDir(context)
        var file = File(dir, stem + if (png) ".png" else ".jpg")
        var n = 1
        while (file.exists()) file = File(dir, "${stem}_${n++}" + if (png) ".png" else ".jpg")
        return try {
            file.outputStream().use {
                if (!bitmap.compress(if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 95, it)) {
                    throw java.io.IOException("could not encode $file")
                }
            }
            file.name
        } catch (e: Exception) {
            file.delete()
            ""
        }
    }

    /** 83_456 ms gives "01m23s456". */
    private fun timeLabel(ms: Int): String =
        String.format(Locale.US, "%02dm%02ds%03d", ms / 60_000, ms / 1000 % 60, ms % 1000)
}
