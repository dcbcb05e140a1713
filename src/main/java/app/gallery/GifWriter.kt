package app.gallery

import android.graphics.Bitmap
import java.io.OutputStream

/**
 * Writes an animated GIF that loops forever: the header, then each frame with its own colour table
 * and delay, its image data encoded by [LzwEncoder], then the trailer. Every frame is scaled to the
 * first frame's size.
 */
class GifWriter(private val out: OutputStream, private val delayMs: Int) {
    private var width = 0
    private var height = 0
    private var started = false

    fun addFrame(source: Bitmap) {
        if (!started) {
            width = source.width
            height = source.height
            writeHeader()
            started = true
        }
        val bitmap = if (source.width == width && source.height == height) source
            else Bitmap.createScaledBitmap(source, width, height, true)
        val argb = IntArray(width * height)
        bitmap.getPixels(argb, 0, width, 0, 0, width, height)
        val (palette, indices) = quantize(argb)

        // Graphic control extension: no disposal method, the delay in hundredths of a second.
        out.write(byteArrayOf(0x21, 0xF9.toByte(), 4, 0))
        writeShort(delayMs / 10)
        out.write(byteArrayOf(0, 0))
        // Image descriptor with a local colour table of 256 entries.
        out.write(0x2C)
        writeShort(0); writeShort(0); writeShort(width); writeShort(height)
        out.write(0x80 or 7)
        for (c in palette) out.write(byteArrayOf((c shr 16).toByte(), (c shr 8).toByte(), c.toByte()))
        LzwEncoder(width, height, indices, 8).encode(out)
    }

    fun finish() {
        out.write(0x3B)
        out.flush()
    }

    private fun writeHeader() {
        out.write("GIF89a".toByteArray(Charsets.US_ASCII))
        writeShort(width); writeShort(height)
        // No global colour table; background 0; square pixels.
        out.write(byteArrayOf(0, 0, 0))
        // NETSCAPE2.0 application extension: loop forever.
        out.write(byteArrayOf(0x21, 0xFF.toByte(), 11))
        out.write("NETSCAPE2.0".toByteArray(Charsets.US_ASCII))
        out.write(byteArrayOf(3, 1, 0, 0, 0))
    }

    private fun writeShort(value: Int) {
        out.write(value and 0xFF)
        out.write((value shr 8) and 0xFF)
    }

    /**
     * A 256-entry palette and each pixel's index in it: the frame's own colours when it has at most
     * 256, else the 3-3-2 bit colour cube.
     */
    private fun quantize(argb: IntArray): Pair<IntArray, ByteArray> {
        val palette = IntArray(256)
        val indices = ByteArray(argb.size)
        val seen = HashMap<Int, Int>()
        for (p in argb) {
            val rgb = p and 0xFFFFFF
            if (rgb !in seen) {
                if (seen.size == 256) break
                seen[rgb] = seen.size
            }
        }
        if (seen.size <= 256 && argb.all { (it and 0xFFFFFF) in seen }) {
            for ((rgb, i) in seen) palette[i] = rgb
            for (i in argb.indices) indices[i] = seen.getValue(argb[i] and 0xFFFFFF).toByte()
        } else {
            for (i in 0 until 256) {
                palette[i] = ((i shr 5) * 255 / 7 shl 16) or (((i shr 2) and 7) * 255 / 7 shl 8) or ((i and 3) * 255 / 3)
            }
            for (i in argb.indices) {
                val p = argb[i]
                indices[i] = ((((p shr 16) and 0xFF) shr 5 shl 5) or (((p shr 8) and 0xFF) shr 5 shl 2) or ((p and 0xFF) shr 6)).toByte()
            }
        }
        return palette to indices
    }
}

/**
 * Writes the images at [paths], in order, as an animated GIF in the output folder with [delayMs]
 * between frames; returns the file, or null when none of the images could be read.
 */
fun writeGif(context: android.content.Context, paths: List<String>, delayMs: Int): java.io.File? {
    val dir = zenbelio.com.quanotia.VideoFrameExtractor.outputDir(context)
    val file = java.io.File(dir, "gif_${System.currentTimeMillis()}.gif")
    var frames = 0
    file.outputStream().buffered().use { out ->
        val writer = GifWriter(out, delayMs)
        for (path in paths) {
            val bitmap = android.graphics.BitmapFactory.decodeFile(path) ?: continue
            writer.addFrame(bitmap)
            frames++
        }
        writer.finish()
    }
    if (frames == 0) file.delete()
    return if (frames == 0) null else file
}
