package app.dranelio

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import frame.preview.VideoEditViewModel
import media.PlayerManager
import navigation.Tab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import zenbelio.com.quanotia.QuanoTiaApp
import zenbelio.com.quanotia.VideoFrameExtractor
import zenbelio.com.quanotia.tabs.TabActivity
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class DraneLioTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<QuanoTiaApp>()
    private val video = Uri.parse("content://media/external/video/media/9")

    /** Opens the tab screen on RANGE with a video of [durationMs] whose frames are [frames] (ms to bitmap). */
    private fun open(durationMs: Int, frames: Map<Int, Bitmap> = emptyMap()): TabActivity {
        val src = DataSource.toDataSource(app, video)
        ShadowMediaPlayer.addMediaInfo(src, ShadowMediaPlayer.MediaInfo(durationMs, 0))
        ShadowMediaMetadataRetriever.addMetadata(src, MediaMetadataRetriever.METADATA_KEY_DURATION, "$durationMs")
        frames.forEach { (ms, bitmap) -> ShadowMediaMetadataRetriever.addFrame(src, ms * 1000L, bitmap) }
        app.setSelectedUri(video)
        app.getSharedPreferences("video_editing_prefs", 0).edit().putBoolean("intro_shown", true).commit()
        val tabs = Robolectric.buildActivity(TabActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return tabs
    }

    private fun viewModel(tabs: TabActivity) = ViewModelProvider(tabs)[VideoEditViewModel::class.java]

    private fun awaitEnd(vm: VideoEditViewModel) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!vm.processingFlow.value) return
            Thread.sleep(5)
        }
        fail("the extraction did not end")
    }

    private fun solid(color: Int) = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    @Test
    fun extractSavesEachFrameOfTheRangeAndTheBannerLeadsToThem() {
        val colors = listOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW)
        val tabs = open(8000, colors.withIndex().associate { (i, c) -> i * 2000 to solid(c) })
        assertTrue(PlayerManager.isPlaying())

        click("EXTRACT 4 IMAGES")
        awaitEnd(viewModel(tabs))

        val dir = VideoFrameExtractor.outputDir(app)
        val names = listOf("frame_00m00s000.jpg", "frame_00m02s000.jpg", "frame_00m04s000.jpg", "frame_00m06s000.jpg")
        assertEquals(names, dir.list()!!.sorted())
        names.zip(colors).forEach { (name, color) ->
            val pixel = BitmapFactory.decodeFile(dir.resolve(name).path).getPixel(16, 12)
            for (shift in listOf(16, 8, 0)) assertTrue(name, abs((pixel shr shift and 255) - (color shr shift and 255)) < 6)
        }
        assertEquals("Saved 4 of 4 frames", ShadowToast.getTextOfLatestToast())
        compose.onNodeWithText("4 of 4 frames saved").assertExists()
        assertTrue(PlayerManager.isPlaying())

        click("View photos")
        assertEquals(Tab.GALLERY.ordinal, tabs.selectedTab.intValue)
        tabs.selectTab(Tab.RANGE.ordinal)
        app.settings.setGallery(true)
        click("View photos")
        val viewer = shadowOf(tabs).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        assertEquals("content://zenbelio.com.quanotia.fileprovider/frames/frame_00m00s000.jpg", viewer.data.toString())
    }
}
