package app.gallery

import android.graphics.Bitmap
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.bumptech.glide.gifdecoder.GifDecoder
import com.bumptech.glide.gifdecoder.StandardGifDecoder
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import zenbelio.com.quanotia.QuanoTiaApp

@RunWith(RobolectricTestRunner::class)
class GifWriterTest {
    private val context = ApplicationProvider.getApplicationContext<QuanoTiaApp>()

    private fun saved(name: String, color: Int): String {
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        val file = File(context.cacheDir, "$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    @Test
    fun gifOfThreeImagesDecodesToTheirColoursAtTheDelay() {
        val colors = listOf(Color.RED, Color.rgb(10, 200, 30), Color.BLUE)
        val paths = colors.mapIndexed { i, c -> saved("f$i", c) }
        val gif = writeGif(context, paths, 250)!!

        val decoder = StandardGifDecoder(object : GifDecoder.BitmapProvider {
            override fun obtain(w: Int, h: Int, config: Bitmap.Config) = Bitmap.createBitmap(w, h, config)
            override fun release(bitmap: Bitmap) = Unit
            override fun obtainByteArray(size: Int) = ByteArray(size)
            override fun release(bytes: ByteArray) = Unit
            override fun obtainIntArray(size: Int) = IntArray(size)
            override fun release(array: IntArray) = Unit
        })
        decoder.read(gif.readBytes())
        assertEquals(3, decoder.frameCount)
        for (i in colors.indices) {
            decoder.advance()
            assertEquals(250, decoder.nextDelay)
            val frame = decoder.nextFrame!!
            assertEquals(40, frame.width)
            assertEquals(colors[i], frame.getPixel(20, 15))
        }
    }
}
