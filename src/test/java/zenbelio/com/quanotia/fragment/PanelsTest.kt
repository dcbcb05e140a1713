package zenbelio.com.quanotia.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import media.PlayerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import zenbelio.com.quanotia.QuanoTiaApp
import zenbelio.com.quanotia.R
import zenbelio.com.quanotia.VideoFrameExtractor
import zenbelio.com.quanotia.activity.VideoViewActivity

/** The snap and settings panels of the older host: 250 frames in 10 s, so one frame is 40 ms. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PanelsTest {
    // The RANGE panel that the host opens with is a Compose screen: composed under the test's clock
    @get:Rule val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<QuanoTiaApp>()
    private val video = Uri.parse("content://media/external/video/media/3")

    /** Starts the host as the launcher does once a video is picked, the player paused at 4 s. */
    private fun host(): VideoViewActivity {
        val source = DataSource.toDataSource(app, video)
        ShadowMediaPlayer.addMediaInfo(source, ShadowMediaPlayer.MediaInfo(10_000, 0))
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT, "250")
        for ((ms, colour) in mapOf(3960L to Color.RED, 4000L to Color.GREEN, 4040L to Color.BLUE)) {
            ShadowMediaMetadataRetriever.addFrame(source, ms * 1000, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) })
        }
        app.settings.setPng(true)
        app.setSelectedUri(video)
        val host = Robolectric.buildActivity(VideoViewActivity::class.java, Intent(app, VideoViewActivity::class.java)).setup().also { controller = it }.get()
        idle()
        PlayerManager.setPlaying(false)
        PlayerManager.seekTo(4000)
        idle()
        return host
    }

    private var controller: ActivityController<VideoViewActivity>? = null

    /** Ends the host, so that its video and panels leave the bus and the next test's screens alone. */
    @After
    fun closeHost() {
        controller?.pause()?.stop()?.destroy()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Taps the bottom button [button] and returns the panel it shows under [tag]. */
    private fun open(host: VideoViewActivity, button: Int, tag: String): View {
        host.findViewById<View>(button).performClick()
        idle()
        return host.supportFragmentManager.findFragmentByTag(tag)!!.requireView()
    }

    private fun saved(): Map<String, Int> =
        VideoFrameExtractor.outputDir(app).listFiles()!!.associate { it.name to it.readBytes().let { b -> BitmapFactory.decodeByteArray(b, 0, b.size) }.getPixel(0, 0) }

    /** Runs the main looper until [count] frames are saved and the snap has ended. */
    private fun awaitSaved(panel: View, count: Int) {
        for (i in 0 until 100) {
            idle()
            if (saved().size >= count && panel.findViewById<ImageView>(R.id.image_thumbnail).drawable != null) return
            Thread.sleep(50)
        }
        throw AssertionError("the snap did not end")
    }

    @Test
    fun snapPanelSavesTheFrameAndWithItsSwitchTheNeighboursNamedByTheTypedName() {
        val panel = open(host(), R.id.ll_single, "single")
        panel.findViewById<View>(R.id.image_single).performClick()
        awaitSaved(panel, 1)
        assertEquals(mapOf("frame_00m04s000.png" to Color.GREEN), saved())

        VideoFrameExtractor.outputDir(app).listFiles()!!.forEach { it.delete() }
        panel.findViewById<ImageView>(R.id.image_thumbnail).setImageDrawable(null)
        panel.findViewById<CompoundButton>(R.id.switch_frames).performClick()
        panel.findViewById<View>(R.id.ll_ffmpeg_drop_down).performClick()
        panel.findViewById<EditText>(R.id.tv_filename).setText("beach")
        panel.findViewById<View>(R.id.image_single).performClick()
        awaitSaved(panel, 3)
        assertEquals(
            mapOf("previous_00m04s000.png" to Color.RED, "beach_00m04s000.png" to Color.GREEN, "next_00m04s000.png" to Color.BLUE),
            saved()
        )
    }

    @Test
    fun settingsPanelWritesTheOneStoreAndItsFfmpegSwitchFollowsTheSnapPanels() {
        ShadowBuild.setSupportedAbis(arrayOf("arm64-v8a"))
        val host = host()
        val before = listOf(app.settings.externalVideoFinderFlow.value, app.settings.muteFlow.value, app.settings.galleryFlow.value, app.settings.pngFlow.value)
        val settings = open(host, R.id.ll_settings, "setting")
        listOf(R.id.tb_other_video_finder, R.id.tb_mute, R.id.tb_gallery, R.id.tb_save_png).forEach { settings.findViewById<View>(it).performClick() }
        assertEquals(
            before.map { !it },
            listOf(app.settings.externalVideoFinderFlow.value, app.settings.muteFlow.value, app.settings.galleryFlow.value, app.settings.pngFlow.value)
        )

        settings.findViewById<View>(R.id.tb_use_ffmpeg).performClick()
        assertTrue(app.useFfmpeg())
        val snap = open(host, R.id.ll_single, "single")
        assertTrue(snap.findViewById<CompoundButton>(R.id.tb_use_ffmpeg).isChecked)
        snap.findViewById<View>(R.id.tb_use_ffmpeg).performClick()
        assertFalse(app.useFfmpeg())
        // The settings panel, still attached behind the snap panel, hears of the change.
        assertFalse(settings.findViewById<CompoundButton>(R.id.tb_use_ffmpeg).isChecked)
    }
}
