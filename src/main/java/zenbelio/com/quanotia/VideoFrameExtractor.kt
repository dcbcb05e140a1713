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
