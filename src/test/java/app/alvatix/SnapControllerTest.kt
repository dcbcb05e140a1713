/*
 * Drives the SNAP tab end to end through TabActivity. The player is paused at 4000 ms, and the
 * test expects frames named by that time. A registered colour per timestamp shows which frame each
 * saved file holds. With one frame every 40 ms, the previous frame is 3960 and the next is 4040.
 * timeLabel turns 4000 into 0 min, 4 s and 0 ms, giving "00m04s000".
 */
package app.alvatix

import android.content.ClipboardManager
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import media.PlayerManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import zenbelio.com.quanotia.QuanoTiaApp
import zenbelio.com.quanotia.R
import zenbelio.com.quanotia.VideoFrameExtractor
import zenbelio.com.quanotia.pickTestVideo
import zenbelio.com.quanotia.tabs.TabActivity

/** The SNAP tab, used from the tab screen: 250 frames in 10 s, so one frame is 40 ms. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SnapControllerTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * The application is cast to QuanoTiaApp, so the test runs with the app's own application
     * class.
     */
    private val app = ApplicationProvider.getApplicationContext<QuanoTiaApp>()
    private val video = Uri.parse("content://media/external/video/media/3")

    /** Opens the SNAP tab with [frames] (ms to colour) registered, the player paused at 4 s. */
    private fun openSnapTab(frames: Map<Long, Int>): TabActivity {
        // Registers the video and its frame colours and selects it before TabActivity is built.
        pickTestVideo(app, video, frames)
        val tabs = Robolectric.buildActivity(TabActivity::class.java).setup().get()
        // Lets posted main-thread work run first, such as the fragment's prepared callback that
        // starts playback, so the pause below is not undone.
        shadowOf(Looper.getMainLooper()).idle()
        PlayerManager.setPlaying(false)
        // Every snap in these tests is taken at this position, so all expected names carry
        // 00m04s000.
        PlayerManager.seekTo(4000)
        shadowOf(Looper.getMainLooper()).idle()
        compose.onNodeWithContentDescription("Snap").performClick()
        return tabs
    }

    /**
     * Each file's first pixel is its frame's registered colour, which maps a name to the frame it
     * holds; the !! fails when the folder can't be listed.
     */
    private fun saved(): Map<String, Int> =
        VideoFrameExtractor.outputDir(app).listFiles()!!.associate { it.name to it.readBytes().let { b -> BitmapFactory.decodeByteArray(b, 0, b.size) }.getPixel(0, 0) }

    /** Runs the main looper until the snap of [tabs] has ended as [done] says. */
    private fun awaitSnap(tabs: TabActivity, done: (SnapController) -> Boolean) {
        // Looked up in the activity's ViewModelStore, the store the test expects the SNAP screen's
        // viewModel() to share.
        val controller = ViewModelProvider(tabs)[SnapController::class.java]
        // This polls up to 100 times with 50 ms sleeps, about 5 s; the sleep gives work off the
        // main thread time to post back before the next idle.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            // waitForIdle lets Compose settle before the caller asserts on the UI.
            if (done(controller)) return compose.waitForIdle()
            Thread.sleep(50)
        }
        throw AssertionError("the snap did not end")
    }

    @Test
    fun snapSavesTheFrameAtThePlayersPositionAndCopyPutsItOnTheClipboard() {
        val tabs = openSnapTab(mapOf(3960L to Color.RED, 4000L to Color.GREEN, 4040L to Color.BLUE))
        compose.onNodeWithContentDescription("Save this frame").performClick()
        awaitSnap(tabs) { it.selection.framePath.value != null }
        // Only the GREEN frame at 4000 ms is saved; the RED and BLUE neighbours are not.
        assertEquals(mapOf("frame_00m04s000.png" to Color.GREEN), saved())
        compose.onNodeWithText("Last captured").assertExists()

        compose.onNodeWithText("Copy last frame").performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The clip holds a FileProvider content Uri for the saved file, not its file path.
        assertEquals("content://zenbelio.com.quanotia.fileprovider/frames/frame_00m04s000.png", clip.getItemAt(0).uri.toString())
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast())

        // Done is scrolled into view first, because it may lie below the fold on the configured
        // 411x891 dp screen.
        compose.onNodeWithText("Done").performScrollTo().performClick()
        compose.onNodeWithText("Last captured").assertDoesNotExist()
    }

    @Test
    fun beforeAfterSavesThreeFramesAndTheTypedLabelNamesTheSnap() {
        val tabs = openSnapTab(mapOf(3960L to Color.RED, 4000L to Color.GREEN, 4040L to Color.BLUE))
        // Clicks the single toggleable node, which turns on the before-and-after grab named in the
        // test.
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("Advanced controls").performClick()
        // The typed label replaces "frame" in the middle frame's name only, while the neighbours
        // keep "previous" and "next".
        compose.onNode(hasSetTextAction()).performTextInput("beach")
        compose.onNodeWithContentDescription("Save this frame").performClick()
        awaitSnap(tabs) { it.selection.framePath.value != null }
        assertEquals(
            mapOf(
                "previous_00m04s000.png" to Color.RED,
                "beach_00m04s000.png" to Color.GREEN,
                "next_00m04s000.png" to Color.BLUE
            ),
            saved()
        )
        compose.onNodeWithText("1 frame could not be saved").assertDoesNotExist()
    }

    @Test
    fun aFailedGrabIsCountedInTheBadge() {
        // No frame is registered at 4040 ms, so the next-frame grab fails; the expected error
        // count is 1 and only two files are saved.
        val tabs = openSnapTab(mapOf(3960L to Color.RED, 4000L to Color.GREEN))
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithContentDescription("Save this frame").performClick()
        awaitSnap(tabs) { it.errorCountFlow.value == 1 }
        compose.onNodeWithText("1 frame could not be saved").assertExists()
        assertEquals(setOf("previous_00m04s000.png", "frame_00m04s000.png"), saved().keys)
    }

    @Test
    fun theTabScreensSnapButtonTakesTheSameSnap() {
        val tabs = openSnapTab(mapOf(4000L to Color.GREEN))
        // This is the tab screen's own button, a View outside Compose, and it is expected to
        // produce the same result as the SNAP tab's button.
        tabs.findViewById<View>(R.id.image_single)!!.performClick()
        awaitSnap(tabs) { it.selection.framePath.value != null }
        assertEquals(mapOf("frame_00m04s000.png" to Color.GREEN), saved())
    }
}
