/*
 * Exercises VideoViewActivity on a Robolectric device. Each test registers the video through
 * pickTestVideo and starts the host with open(). It then presses bottom buttons and panel controls
 * and checks the fragments shown, PlayerManager's playing state, toasts, and the PNGs written to
 * VideoFrameExtractor.outputDir. Saving finishes off the main thread, so tests poll with await(),
 * and saved() reads each file's top-left colour to tell which frame it holds. Hosts are collected
 * in hosts and paused and stopped after each test.
 */
package zenbelio.com.quanotia.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.firebase.analytics.FirebaseAnalytics
import ee.CustomFragment
import ee.GalleryFragment
import ee.RangeFragment
import ee.SliderFragment
import frame.preview.VideoEditViewModel
import media.PlayerManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowToast
import zenbelio.com.quanotia.QuanoTiaApp
import zenbelio.com.quanotia.R
import zenbelio.com.quanotia.VideoFrameExtractor
import zenbelio.com.quanotia.pickTestVideo
import zenbelio.com.quanotia.fragment.SettingFragment
import zenbelio.com.quanotia.fragment.SnapFragmentt
import java.time.Duration

/** The older video host, started by explicit intent once a video is picked: 250 frames in 10 s. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class VideoViewActivityTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * The application that pickTestVideo writes the chosen video and settings into, and whose
     * settings later tests read back.
     */
    private val app = ApplicationProvider.getApplicationContext<QuanoTiaApp>()
    private val video = Uri.parse("content://media/external/video/media/5")
    /**
     * Every host started in the current test, in start order, for close() to pause and stop.
     */
    private val hosts = mutableListOf<ActivityController<VideoViewActivity>>()

    /** A host stays on the bus until it pauses, so each test's hosts stop with it. */
    @After
    fun close() = hosts.forEach { it.pause().stop() }

    /** Picks the video (its frames: ms to colour) as the launcher does and starts the host; tooltips off unless asked. */
    private fun open(frames: Map<Long, Int> = emptyMap(), tooltips: Boolean = false): ActivityController<VideoViewActivity> {
        // Duration, frame count and frames are registered and the video selected before the host
        // is built, so the host finds a picked video when it is created.
        pickTestVideo(app, video, frames)
        // Clearing the pending flag keeps the TapTargetView tooltips, which theTwoTooltipsShowOnce
        // looks for, from appearing in the other tests.
        if (!tooltips) app.setTooltipPending(false)
        val host = Robolectric.buildActivity(VideoViewActivity::class.java, Intent(app, VideoViewActivity::class.java)).setup()
        hosts += host
        // Runs the work the host posted while starting, so the caller asserts on a settled host.
        shadowOf(Looper.getMainLooper()).idle()
        return host
    }

    /** Runs the main looper until [done]. */
    private fun await(done: () -> Boolean) {
        // At most 200 rounds of idling then sleeping 20 ms, roughly four seconds, so background
        // saves can post their results back to the main thread.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        // Reached only when done() never returned true in any round.
        throw AssertionError("did not happen")
    }

    /**
     * Every test frame is a single colour, so pixel (0,0) identifies which frame a file holds; the
     * !! fails if listFiles returns null, such as when the folder is missing.
     */
    private fun saved(): Map<String, Int> =
        VideoFrameExtractor.outputDir(app).listFiles()!!.associate { it.name to BitmapFactory.decodeFile(it.path).getPixel(0, 0) }

    @Test
    fun eachBottomButtonShowsItsPanelAndHomeOpensTheHomeScreen() {
        val a = open().get()
        val videoView = a.findViewById<View>(R.id.frag_video)
        // The range panel is the one shown when the host starts.
        assertTrue(a.supportFragmentManager.findFragmentById(R.id.frame_bottom) is RangeFragment)
        assertTrue(PlayerManager.isPlaying())
        // The slider button shows, as the video has more than one frame.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ll_slider).visibility)
        // Half panels share the screen with the video; gallery and settings hide it, and it pauses.
        val panels = listOf(
            R.id.ll_slider to SliderFragment::class, R.id.ll_custom to CustomFragment::class,
            R.id.ll_gallery to GalleryFragment::class, R.id.ll_settings to SettingFragment::class,
            R.id.ll_single to SnapFragmentt::class, R.id.ll_range to RangeFragment::class
        )
        for ((button, panel) in panels) {
            a.findViewById<View>(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Gallery and settings go into frame_main in place of the video; the others go into
            // frame_bottom under it.
            val full = panel == GalleryFragment::class || panel == SettingFragment::class
            assertTrue(panel.isInstance(a.supportFragmentManager.findFragmentById(if (full) R.id.frame_main else R.id.frame_bottom)))
            assertEquals(if (full) View.GONE else View.VISIBLE, videoView.visibility)
            // Pausing is only asserted for the full panels; nothing is claimed about playback
            // under half panels.
            if (full) assertFalse(PlayerManager.isPlaying())
        }

        a.findViewById<View>(R.id.ll_home).performClick()
        assertTrue(a.isFinishing)
        // Home finishes this host and starts HomeActivity in its place.
        assertEquals(HomeActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
    }

    @Test
    fun rangePanelsViewPhotosOpensTheGalleryPanelWithTheResult() {
        // Red frames at 0, 2000, 4000, 6000 and 8000 ms; the button text and result below expect
        // all five to be extracted.
        val a = open((0..4).associate { it * 2000L to Color.RED }).get()
        // Compose applies state written outside a composition through a loop started in the JVM's
        // first test; after another test class that loop no longer runs, so apply the panel's here.
        Snapshot.sendApplyNotifications()
        compose.onNodeWithText("EXTRACT 5 IMAGES").performScrollTo().performClick()
        val range = a.supportFragmentManager.findFragmentById(R.id.frame_bottom)!!
        // processingFlow stays true while extraction runs; the view model is read from the range
        // fragment as owner, so it is that fragment's instance.
        await { !ViewModelProvider(range)[VideoEditViewModel::class.java].processingFlow.value }
        compose.onNodeWithText("View photos").performScrollTo().performClick()
        // Runs the fragment transaction that swaps the gallery panel in.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(a.supportFragmentManager.findFragmentById(R.id.frame_main) is GalleryFragment)
        // The gallery panel carries the count of the extraction just run.
        compose.onNodeWithText("Saved 5 of 5 frames").assertExists()
        assertEquals(View.GONE, a.findViewById<View>(R.id.frag_video).visibility)
    }

    @Test
    fun snapButtonSavesTheFrameAtThePlayersPosition() {
        // Frames one 40 ms frame before, at and after 4000 ms, each a different colour, so the
        // saved colour shows which one was taken.
        val a = open(mapOf(3960L to Color.RED, 4000L to Color.GREEN, 4040L to Color.BLUE)).get()
        PlayerManager.seekTo(4000)
        shadowOf(Looper.getMainLooper()).idle()
        a.findViewById<View>(R.id.image_single).performClick()
        await { ShadowToast.getTextOfLatestToast() == "Photo saved to gallery" }
        // Only the green 4000 ms frame is written, its name built from that time as minutes,
        // seconds and milliseconds.
        assertEquals(mapOf("frame_00m04s000.png" to Color.GREEN), saved())
        // Snapping leaves the player paused.
        assertFalse(PlayerManager.isPlaying())
    }

    @Test
    fun captureWithoutAPlayerSaysTryAgainAndNotSaved() {
        val a = open().get()
        // The player is released before the tap, so there is nothing to capture from.
        PlayerManager.release(PlayerManager.player)
        a.findViewById<View>(R.id.image_single).performClick()
        // No event marks the end, so the looper runs a fixed 25 rounds of about 20 ms before
        // checking that only the retry toast came and no file was written.
        repeat(25) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals("The video is not ready yet. Please try again.", ShadowToast.getTextOfLatestToast())
        assertTrue(saved().isEmpty())
    }

    @Test
    fun theTwoTooltipsShowOnce() {
        // One shared analytics instance keeps every event across tests, so only events logged
        // after before are compared.
        val events = FirebaseAnalytics.getInstance(app).events
        val before = events.size
        val host = open(tooltips = true)
        val decor = host.get().window.decorView as ViewGroup
        // Lets the first tooltip's delayed show run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val slider = decor.children.filterIsInstance<TapTargetView>().single()
        slider.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // distinct collapses repeated logs of one tooltip, so this checks the names and their
        // order: slider first, then the second tooltip.
        assertEquals(listOf("tooltip_slider", "tooltip_snapperb"), events.drop(before).map { it.first }.filter { it.startsWith("tooltip") }.distinct())
        assertFalse(slider in decor.children)
        // Dismissing the slider tooltip brings up the next one on the same decor.
        assertTrue(decor.children.any { it is TapTargetView })

        // A second host on the same app shows neither tooltip, because both have now been shown.
        val again = open(tooltips = true).get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse((again.window.decorView as ViewGroup).children.any { it is TapTargetView })
    }

    /** Taps the bottom button [button] and returns the panel that it shows under [tag]. */
    private fun panel(a: VideoViewActivity, button: Int, tag: String): View {
        a.findViewById<View>(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The tag is the one the host adds the panel under; requireView fails if the panel has no
        // view yet.
        return a.supportFragmentManager.findFragmentByTag(tag)!!.requireView()
    }

    @Test
    fun snapPanelSavesTheFrameAndWithItsSwitchTheNeighboursNamedByTheTypedName() {
        val a = open(mapOf(3960L to Color.RED, 4000L to Color.GREEN, 4040L to Color.BLUE)).get()
        // Paused so the position stays at 4000 ms while the panel saves.
        PlayerManager.setPlaying(false)
        PlayerManager.seekTo(4000)
        val snap = panel(a, R.id.ll_single, "single")
        val thumbnail = snap.findViewById<ImageView>(R.id.image_thumbnail)
        snap.findViewById<View>(R.id.image_single).performClick()
        // The thumbnail is only set when a save finishes, so it marks completion.
        await { thumbnail.drawable != null }
        assertEquals(mapOf("frame_00m04s000.png" to Color.GREEN), saved())

        // Emptying the folder and the thumbnail lets the second save be checked apart from the
        // first.
        VideoFrameExtractor.outputDir(app).listFiles()!!.forEach { it.delete() }
        thumbnail.setImageDrawable(null)
        // The frames switch makes a save also write the frames just before and after.
        snap.findViewById<CompoundButton>(R.id.switch_frames).performClick()
        snap.findViewById<View>(R.id.ll_ffmpeg_drop_down).performClick()
        snap.findViewById<EditText>(R.id.tv_filename).setText("beach")
        snap.findViewById<View>(R.id.image_single).performClick()
        await { thumbnail.drawable != null }
        // The typed name replaces only the centre frame's prefix; the neighbours keep "previous"
        // and "next", all with the 4000 ms time.
        assertEquals(
            mapOf("previous_00m04s000.png" to Color.RED, "beach_00m04s000.png" to Color.GREEN, "next_00m04s000.png" to Color.BLUE),
            saved()
        )
    }

    @Test
    fun snapPanelShowsTheNewPreviewAfterTheLastSavedImageWasDeletedWhileAway() {
        val host = open(mapOf(4000L to Color.GREEN))
        PlayerManager.setPlaying(false)
        PlayerManager.seekTo(4000)
        val snap = panel(host.get(), R.id.ll_single, "single")
        val thumbnail = snap.findViewById<ImageView>(R.id.image_thumbnail)
        snap.findViewById<View>(R.id.image_single).performClick()
        await { thumbnail.drawable != null }
        // The saved image is deleted, then the host paused and resumed, as when the user removes
        // it in another app.
        VideoFrameExtractor.outputDir(app).listFiles()!!.forEach { it.delete() }
        host.pause().resume()
        thumbnail.setImageDrawable(null)
        snap.findViewById<View>(R.id.image_single).performClick()
        await { thumbnail.drawable != null }
        // The new save still shows its thumbnail even though the earlier file is gone.
        assertEquals(View.VISIBLE, thumbnail.visibility)
    }

    @Test
    fun settingsPanelWritesTheOneStoreAndItsFfmpegSwitchFollowsTheSnapPanels() {
        // Set before open() so the host and its panels see an arm64-v8a device from the start.
        ShadowBuild.setSupportedAbis(arrayOf("arm64-v8a"))
        val a = open().get()
        val store = app.settings
        val before = listOf(store.externalVideoFinderFlow.value, store.muteFlow.value, store.galleryFlow.value, store.pngFlow.value)
        val settings = panel(a, R.id.ll_settings, "setting")
        listOf(R.id.tb_other_video_finder, R.id.tb_mute, R.id.tb_gallery, R.id.tb_save_png).forEach { settings.findViewById<View>(it).performClick() }
        // Each of the four toggles flips its own flow in the app's single settings store.
        assertEquals(before.map { !it }, listOf(store.externalVideoFinderFlow.value, store.muteFlow.value, store.galleryFlow.value, store.pngFlow.value))

        settings.findViewById<View>(R.id.tb_use_ffmpeg).performClick()
        assertTrue(app.useFfmpeg())
        val snap = panel(a, R.id.ll_single, "single")
        // The snap panel's switch starts from the value the settings panel just set.
        assertTrue(snap.findViewById<CompoundButton>(R.id.tb_use_ffmpeg).isChecked)
        snap.findViewById<View>(R.id.tb_use_ffmpeg).performClick()
        assertFalse(app.useFfmpeg())
        // The settings panel, still attached behind the snap panel, hears of the change.
        assertFalse(settings.findViewById<CompoundButton>(R.id.tb_use_ffmpeg).isChecked)
    }
}
