/*
 * Drives the gallery's GIF and collage actions under Robolectric and checks the files they write.
 * Each test writes solid-colour PNGs into the app's frame output folder, opens the gallery,
 * selects images by content description and presses an action. It then idles the main looper until
 * a toast or an output file appears and inspects the result. The GIF test reads frames back with
 * Glide's StandardGifDecoder, while the collage tests sample pixels from the saved bitmap or count
 * toasts.
 */
package app.dranelio

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import app.dranelio.GalleryTestKit.awaitCells
import app.dranelio.GalleryTestKit.openGallery
import com.bumptech.glide.gifdecoder.GifDecoder
import com.bumptech.glide.gifdecoder.StandardGifDecoder
import com.google.android.material.slider.Slider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import zenbelio.com.quanotia.QuanoTiaApp
import zenbelio.com.quanotia.R
import zenbelio.com.quanotia.VideoFrameExtractor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class GifAndCollageTest {
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * A getter, so each use asks VideoFrameExtractor again; the failure test replaces this path
     * with a plain file, and later reads see that file.
     */
    private val dir get() = VideoFrameExtractor.outputDir(QuanoTiaApp.getInstance())

    /**
     * Writes a 40×30 PNG of one colour and stamps its modification time, which fixes the
     * timestamps the gallery sees.
     */
    private fun solid(name: String, color: Int, modified: Long) {
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        File(dir, name).apply {
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            setLastModified(modified)
        }
    }

    private fun select(vararg names: String) {
        // The long press on the first name starts the selection and each further name is added
        // with a plain click, so the order of the names is the order of selection.
        compose.onNodeWithContentDescription(names[0]).performTouchInput { longClick() }
        names.drop(1).forEach { compose.onNodeWithContentDescription(it).performClick() }
    }

    /** Saves a red and a blue image, selects both in the gallery and opens the collage screen. */
    private fun openRedBlueCollage() {
        // Red gets the later timestamp of the two.
        solid("red.png", Color.RED, 2_000_000)
        solid("blue.png", Color.BLUE, 1_000_000)
        openGallery(compose)
        awaitCells(compose, "red.png", "blue.png")
        select("red.png", "blue.png")
        compose.onNodeWithText("Collage").performClick()
    }


    @Test
    fun gifOfThreeSelectedImagesHasTheirColoursAtTheChosenSpeed() {
        solid("red.png", Color.RED, 3_000_000)
        solid("green.png", Color.rgb(10, 200, 30), 2_000_000)
        solid("blue.png", Color.BLUE, 1_000_000)
        openGallery(compose)
        awaitCells(compose, "red.png", "green.png", "blue.png")
        select("red.png", "green.png", "blue.png")
        compose.onNodeWithText("GIF").performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The assertions below expect speed 4 to give 250 ms per frame, that is 1000 / 4.
        dialog.findViewById<Slider>(R.id.s_gif_speed).value = 4f
        dialog.findViewById<View>(R.id.btn_done).performClick()

        // The provider hands out fresh arrays and bitmaps and ignores releases, which is enough to
        // decode one small file in a test.
        val decoder = StandardGifDecoder(object : GifDecoder.BitmapProvider {
            override fun obtain(w: Int, h: Int, config: Bitmap.Config) = Bitmap.createBitmap(w, h, config)
            override fun release(bitmap: Bitmap) = Unit
            override fun obtainByteArray(size: Int) = ByteArray(size)
            override fun release(bytes: ByteArray) = Unit
            override fun obtainIntArray(size: Int) = IntArray(size)
            override fun release(array: IntArray) = Unit
        })
        // Idling inside the wait lets main-thread work posted by the save run; the toast is the
        // signal that the file has been written.
        compose.waitUntil(5000) {
            shadowOf(Looper.getMainLooper()).idle()
            ShadowToast.getTextOfLatestToast() == "GIF saved"
        }
        // single throws if the folder holds no GIF or more than one.
        decoder.read(dir.listFiles()!!.single { it.name.endsWith(".gif") }.readBytes())
        assertEquals(3, decoder.frameCount)
        for (color in listOf(Color.RED, Color.rgb(10, 200, 30), Color.BLUE)) {
            // advance must come before the first read; the delay and the frame are then those of
            // the new position. Pixel (20, 15) is the centre of each 40×30 source.
            decoder.advance()
            assertEquals(250, decoder.nextDelay)
            assertEquals(color, decoder.nextFrame!!.getPixel(20, 15))
        }
    }

    @Test
    fun collageOfTwoImagesSavesBothSideBySide() {
        openRedBlueCollage()
        compose.onNodeWithText("Save").performClick()

        compose.waitUntil(5000) {
            shadowOf(Looper.getMainLooper()).idle()
            dir.listFiles()!!.any { it.name.startsWith("collage_") }
        }
        val collage = BitmapFactory.decodeFile(dir.listFiles()!!.single { it.name.startsWith("collage_") }.path)
        // The collage is a 1920 square; x 400 lies in the left half and x 1500 in the right, both
        // on the middle row 960, so red must sit left of blue.
        assertEquals(1920, collage.width)
        assertEquals(1920, collage.height)
        assertEquals(Color.RED, collage.getPixel(400, 960))
        assertEquals(Color.BLUE, collage.getPixel(1500, 960))
    }

    @Test
    fun collageThatCannotBeWrittenSaysSoOnShareAndSave() {
        openRedBlueCollage()
        // A file where the output folder should be: the collage can't be written.
        dir.apply { deleteRecursively(); createNewFile() }
        compose.onNodeWithContentDescription("Share").performClick()
        // awaitToast counts every toast shown in the test, so the second expectation is 2 rather
        // than 1.
        awaitToast(1, "Could not make the collage")
        compose.onNodeWithText("Save").performClick()
        awaitToast(2, "Could not make the collage")
    }

    /**
     * Waits until exactly [count] toasts have been shown, then checks the latest text; if the
     * count jumps past [count], the wait times out.
     */
    private fun awaitToast(count: Int, text: String) {
        compose.waitUntil(5000) {
            shadowOf(Looper.getMainLooper()).idle()
            ShadowToast.shownToastCount() == count
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast())
    }
}
