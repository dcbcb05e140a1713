/*
 * Exercises the RANGE tab of TabActivity over a fake video registered with Robolectric's media
 * shadows. open gives the duration to both the media player and the metadata retriever, adds
 * frames keyed in microseconds, selects the URI and builds the activity. Tests then click through
 * the Compose screen and read VideoEditViewModel flows. awaitEnd polls processingFlow while idling
 * the main looper, so that extraction work posted back to the main thread can finish. The tests
 * cover the saved files and their colours, the time pickers, the pro paywall, the advanced card's
 * file prefix and the confirm, cancel and error paths.
 */
package app.dranelio

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import app.gallery.FrameInterval
import com.ikovac.timepickerwithseconds.MyTimePickerDialog
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import frame.preview.VideoEditViewModel
import media.PlayerManager
import navigation.Tab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import zenbelio.com.quanotia.QuanoTiaApp
import zenbelio.com.quanotia.R
import zenbelio.com.quanotia.VideoFrameExtractor
import zenbelio.com.quanotia.billing.GoingProActivity
import zenbelio.com.quanotia.tabs.TabActivity
import kotlin.concurrent.thread
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class RangeTabTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<QuanoTiaApp>()
    /**
     * Only registered with the shadows; no real media is read.
     */
    private val video = Uri.parse("content://media/external/video/media/9")

    /** Opens the tab screen on RANGE with a video of [durationMs] whose frames are [frames] (ms to bitmap). */
    private fun open(durationMs: Int, frames: Map<Int, Bitmap> = emptyMap()): TabActivity {
        val src = DataSource.toDataSource(app, video)
        // The player and the retriever are shadowed separately, so the duration is given to both.
        ShadowMediaPlayer.addMediaInfo(src, ShadowMediaPlayer.MediaInfo(durationMs, 0))
        ShadowMediaMetadataRetriever.addMetadata(src, MediaMetadataRetriever.METADATA_KEY_DURATION, "$durationMs")
        // Frame times are in microseconds, so a key of 2000 ms is stored at 2_000_000.
        frames.forEach { (ms, bitmap) -> ShadowMediaMetadataRetriever.addFrame(src, ms * 1000L, bitmap) }
        app.setSelectedUri(video)
        // Written before the activity is built, so the flag is already set when setup runs.
        app.getSharedPreferences("video_editing_prefs", 0).edit().putBoolean("intro_shown", true).commit()
        val tabs = Robolectric.buildActivity(TabActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return tabs
    }

    private fun viewModel(tabs: TabActivity) = ViewModelProvider(tabs)[VideoEditViewModel::class.java]

    /**
     * Up to 1000 rounds of idling plus a 5 ms sleep, at least five seconds in all. It returns as
     * soon as processingFlow is false and fails the test otherwise.
     */
    private fun awaitEnd(vm: VideoEditViewModel) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!vm.processingFlow.value) return
            Thread.sleep(5)
        }
        fail("the extraction did not end")
    }

    private fun solid(color: Int) = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    /**
     * Scrolls first, since many targets lie below the visible part of the tab.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    @Test
    fun extractSavesEachFrameOfTheRangeAndTheBannerLeadsToThem() {
        val colors = listOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW)
        // One colour each at 0, 2000, 4000 and 6000 ms; the button text below expects four images
        // over the 8000 ms video.
        val tabs = open(8000, colors.withIndex().associate { (i, c) -> i * 2000 to solid(c) })
        assertTrue(PlayerManager.isPlaying())

        click("EXTRACT 4 IMAGES")
        awaitEnd(viewModel(tabs))

        val dir = VideoFrameExtractor.outputDir(app)
        // Names encode the frame time as minutes, seconds and milliseconds, so 2000 ms becomes
        // 00m02s000. Sorting the listing makes the comparison independent of directory order.
        val names = listOf("frame_00m00s000.jpg", "frame_00m02s000.jpg", "frame_00m04s000.jpg", "frame_00m06s000.jpg")
        assertEquals(names, dir.list()!!.sorted())
        names.zip(colors).forEach { (name, color) ->
            val pixel = BitmapFactory.decodeFile(dir.resolve(name).path).getPixel(16, 12)
            // Each channel (red at shift 16, green at 8, blue at 0) may differ by less than 6,
            // since JPEG shifts colours slightly.
            for (shift in listOf(16, 8, 0)) assertTrue(name, abs((pixel shr shift and 255) - (color shr shift and 255)) < 6)
        }
        assertEquals("Saved 4 of 4 frames", ShadowToast.getTextOfLatestToast())
        compose.onNodeWithText("4 of 4 frames saved").assertExists()
        // Playback is expected to be running again once extraction has ended.
        assertTrue(PlayerManager.isPlaying())

        // With the setting as it starts, the button switches to the GALLERY tab. After
        // setGallery(true) it instead starts ACTION_VIEW on the first saved frame through the
        // FileProvider.
        click("View photos")
        assertEquals(Tab.GALLERY.ordinal, tabs.selectedTab.intValue)
        tabs.selectTab(Tab.RANGE.ordinal)
        app.settings.setGallery(true)
        click("View photos")
        val viewer = shadowOf(tabs).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        assertEquals("content://zenbelio.com.quanotia.fileprovider/frames/frame_00m00s000.jpg", viewer.data?.toString())
    }

    /** Picks [h]:[m]:[s] in the time picker that tapping [shown] opens. */
    private fun pickTime(shown: String, h: Int, m: Int, s: Int) {
        click(shown)
        val dialog = ShadowDialog.getLatestDialog() as MyTimePickerDialog
        // Collects every NumberPicker under a view, depth first; the zip below assumes the first
        // three found are hours, minutes and seconds, in that order.
        fun wheels(v: View): List<NumberPicker> =
            if (v is NumberPicker) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { wheels(g.getChildAt(it)) } } ?: emptyList()
        wheels(dialog.window!!.decorView).zip(listOf(h, m, s)).forEach { (wheel, value) -> wheel.value = value }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun timePickersSetTheRangeAndAnEndBeforeTheStartGoesJustPastIt() {
        val vm = viewModel(open(8000))
        // A start of 5 s in an 8 s video leaves 3 s selected.
        pickTime("00:00:00", 0, 0, 5)
        assertEquals(5000, vm.trimStartFlow.value)
        compose.onNodeWithText("Selected: 00:00:03").assertExists()
        // The end picker shows 00:00:08. Picking 2 s, which is before the start, puts the end at
        // start + 1 ms, that is 5001, and this leaves one image.
        pickTime("00:00:08", 0, 0, 2)
        assertEquals(5001, vm.trimEndFlow.value)
        compose.onNodeWithText("EXTRACT 1 IMAGES").assertExists()
    }

    @Test
    fun proFiltersShowThePaywallWhoseAdNeverUnlocksThem() {
        val tabs = open(8000)
        val vm = viewModel(tabs)
        // Index 3 among the toggleables is the faces filter here; adding or moving a switch above
        // it changes this index.
        val faces = compose.onAllNodes(isToggleable())[3]
        faces.performScrollTo().performClick()
        // The neutral button is tried first and must leave the filter off.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(vm.facesOnlyFlow.value)
        faces.performClick()
        // The positive button opens GoingProActivity, and the filter still stays off.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(GoingProActivity::class.java.name, shadowOf(tabs).nextStartedActivity.component?.className)
        assertFalse(vm.facesOnlyFlow.value)
        compose.onNodeWithText("Advanced controls").assertDoesNotExist()
    }

    @Test
    fun aProUserGetsTheAdvancedCardWhosePrefixNamesTheFiles() {
        // Marks the purchase in the settings preferences before the activity starts.
        app.getSharedPreferences("settings", 0).edit().putBoolean("purchased", true).commit()
        val tabs = open(4000, mapOf(0 to solid(Color.CYAN), 2000 to solid(Color.MAGENTA)))
        // For a pro user the faces filter switches on; the second click turns it off again before
        // the extraction.
        compose.onAllNodes(isToggleable())[3].performScrollTo().performClick()
        assertTrue(viewModel(tabs).facesOnlyFlow.value)
        compose.onAllNodes(isToggleable())[3].performClick()
        click("Advanced controls")
        // Once the advanced card is open, index 6 is the FFmpeg switch, checked through
        // app.settings.
        compose.onAllNodes(isToggleable())[6].performScrollTo().performClick()
        assertTrue(app.settings.useFfmpegFlow.value)
        compose.onNodeWithText("File name prefix").performScrollTo()
        // The prefix takes the place of frame in the names, giving clip_00m00s000.jpg and
        // clip_00m02s000.jpg.
        compose.onNode(hasSetTextAction()).performTextInput("clip")
        click("EXTRACT 2 IMAGES")
        awaitEnd(viewModel(tabs))
        assertEquals(listOf("clip_00m00s000.jpg", "clip_00m02s000.jpg"), VideoFrameExtractor.outputDir(app).list()!!.sorted())
    }

    @Test
    fun mistakesAndCancelsAreHandledAsTheCodeSays() {
        val tabs = open(600_000)
        val vm = viewModel(tabs)
        // The last interval over 600_000 ms asks for 35294 images, more than the 100 that bring up
        // the confirm dialog.
        vm.setIntervalIndex(FrameInterval.entries.lastIndex)
        // more than 100 frames asks first; cancelling starts nothing
        click("EXTRACT 35294 IMAGES")
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(vm.processingFlow.value)
        // a cancel mid-run restores the screen and resumes playback, without the summary
        click("EXTRACT 35294 IMAGES")
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // No frames are registered for this video. The thread cancels once skippedFramesFlow shows
        // a skip, so the cancel is sure to land mid-run; it stops waiting after 20_000 sleeps of 1
        // ms.
        thread { repeat(20_000) { if (vm.skippedFramesFlow.value > 0) return@thread vm.cancelExport(); Thread.sleep(1) } }
        awaitEnd(vm)
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one toast, the cancel message, with no summary after it.
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("Extraction canceled", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, tabs.findViewById<View>(R.id.progressbar)?.visibility)
        assertTrue(PlayerManager.isPlaying())
        // a video that can't be read: the error, then the summary of nothing
        vm.setIntervalIndex(0)
        app.setSelectedUri(Uri.parse("content://media/external/video/media/404"))
        click("EXTRACT 10 IMAGES")
        awaitEnd(vm)
        assertTrue(ShadowToast.showedToast("Something went wrong while saving frames."))
        assertEquals("Saved 0 of 0 frames", ShadowToast.getTextOfLatestToast())
        // no video selected
        app.setSelectedUri(null)
        // The message is read right after the click, with no wait for extraction.
        click("EXTRACT 10 IMAGES")
        assertEquals("Could not get the video path. Please pick the video again.", ShadowToast.getTextOfLatestToast())
    }
}
