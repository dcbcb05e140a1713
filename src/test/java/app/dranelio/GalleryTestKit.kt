/*
 * Builds fixtures for gallery tests. It writes images straight into VideoFrameExtractor's output
 * folder with chosen modification times, and opens TabActivity on the GALLERY tab with a video
 * whose playback Robolectric can fake. It also reads back the grid's file names. A test calls save
 * for its files, then openGallery, then reads cells or waits with awaitCells for an expected
 * order.
 */
package app.dranelio

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import zenbelio.com.quanotia.QuanoTiaApp
import zenbelio.com.quanotia.VideoFrameExtractor
import zenbelio.com.quanotia.tabs.TabActivity
import java.io.File

/** Test helpers: images in the output folder, the tab screen on GALLERY, the grid's file names. */
object GalleryTestKit {
    /** Saves a 32x32 image as [name] in the output folder: a checkerboard (inverted), or one grey. */
    fun save(name: String, modified: Long, pattern: Int = 1, padding: Int = 0): File {
        val bmp = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)
        for (x in 0 until 32) for (y in 0 until 32) {
            // The pattern has 4x4-pixel squares. For example, at x=5, y=0, 5/4 + 0/4 = 1, which is
            // odd, so pattern 1 paints it white.
            val odd = (x / 4 + y / 4) % 2 == 1
            bmp.setPixel(x, y, when (pattern) { 0 -> Color.GRAY; 1 -> if (odd) Color.WHITE else Color.BLACK; else -> if (odd) Color.BLACK else Color.WHITE })
        }
        val file = File(VideoFrameExtractor.outputDir(QuanoTiaApp.getInstance()), name)
        file.outputStream().use {
            // The format follows the file name: a name ending in "png" is written as PNG, and any
            // other as JPEG at quality 90.
            bmp.compress(if (name.endsWith("png")) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 90, it)
            // Zero bytes are appended after the encoded image, so files can differ in size without
            // any change to their pixels.
            it.write(ByteArray(padding))
        }
        // This is set after writing, since writing leaves the current time as the file's
        // modification time.
        file.setLastModified(modified)
        return file
    }

    fun openGallery(compose: ComposeTestRule): TabActivity {
        val app = QuanoTiaApp.getInstance()
        zenbelio.com.quanotia.FileProviderCache.clear()
        val video = Uri.parse("content://media/external/video/media/7")
        // Robolectric's shadow player needs media info for a data source before it can prepare it;
        // here that is 8000 ms of duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video), ShadowMediaPlayer.MediaInfo(8000, 0))
        // Set before TabActivity is built, because VideoFragment sets up no player when no Uri is
        // selected.
        app.setSelectedUri(video)
        val tabs = Robolectric.buildActivity(TabActivity::class.java).setup().get()
        compose.onNodeWithContentDescription("Gallery").performScrollTo().performClick()
        return tabs
    }

    /** The file names in the grid, in order. */
    fun cells(compose: ComposeTestRule): List<String> =
        compose.onAllNodesWithTag("gallery_cell").fetchSemanticsNodes().map { it.config[SemanticsProperties.ContentDescription].first() }

    fun awaitCells(compose: ComposeTestRule, vararg names: String) {
        // Polls for up to 5000 ms until the grid shows exactly these names in this order, and
        // fails the test otherwise.
        compose.waitUntil(5000) { cells(compose) == names.toList() }
    }
}
