/*
 * Compose tests for the Best tab, driving VideoFramesViewModel through the UI. selectVideo
 * registers a 12 s video and presets intro_shown. registerFrames supplies a frame every 1.5 s,
 * sharp or flat grey. scan clicks a button and waits for ScanState.Results. The tests cover
 * ranking, saving at full size, cancelling while GatedRetriever holds a read at 3 s, and
 * unreadable videos that the shadow retriever rejects.
 */
package ui.bestframes

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import app.thumbnail.BestFrame
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import frame.preview.ScanState
import frame.preview.VideoFramesViewModel
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import zenbelio.com.quanotia.QuanoTiaApp
import zenbelio.com.quanotia.VideoFrameExtractor
import zenbelio.com.quanotia.tabs.TabActivity

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BestFramesScreenTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<QuanoTiaApp>()
    private val video = Uri.parse("content://media/external/video/media/10")
    private val source = DataSource.toDataSource(context, video)

    @Before
    fun selectVideo() {
        ShadowMediaPlayer.addMediaInfo(source, ShadowMediaPlayer.MediaInfo(12000, 0))
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "12000")
        context.setSelectedUri(video)
        context.getSharedPreferences("video_editing_prefs", Context.MODE_PRIVATE).edit().putBoolean("intro_shown", true).commit()
    }

    /** Registers a fresh 640x360 frame every 1.5 s; the ones at [sharpMs] are a checkerboard, the rest flat grey. */
    private fun registerFrames(vararg sharpMs: Long) {
        // 0..12000 in steps of 1500 registers 9 frames, replacing any earlier ones at the same
        // times.
        for (ms in 0L..12000L step 1500L) {
            val pixels = IntArray(640 * 360) { i ->
                if (ms !in sharpMs) Color.GRAY else if ((i % 640 / 16 + i / 640 / 16) % 2 == 0) Color.WHITE else Color.BLACK
            }
            ShadowMediaMetadataRetriever.addFrame(source, ms * 1000, Bitmap.createBitmap(pixels, 640, 360, Bitmap.Config.ARGB_8888))
        }
    }

    private fun openBestTab(): VideoFramesViewModel {
        val activity = Robolectric.buildActivity(TabActivity::class.java).setup().get()
        compose.onNodeWithContentDescription("Best").performClick()
        return ViewModelProvider(activity)[VideoFramesViewModel::class.java]
    }

    private fun scan(vm: VideoFramesViewModel, button: String): ScanState.Results {
        compose.onNodeWithText(button).performClick()
        // The main looper is idled inside the wait because scan results are posted to it from
        // background work.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); vm.uiState.value is ScanState.Results }
        return vm.uiState.value as ScanState.Results
    }

    @Test
    fun scanRanksSharpFramesFirstAndThoroughScanDoesNotStick() {
        registerFrames(3000, 9000)
        val vm = openBestTab()
        val thorough = scan(vm, "Thorough scan")
        assertTrue(thorough.isThorough)
        // The thorough scan reads all 9 frames, and the two sharp ones rank first.
        assertEquals(listOf(3000L, 9000L), thorough.frames.take(2).map { it.timestampMs })
        assertEquals(9, thorough.frames.size)

        registerFrames(3000, 9000)
        // The normal scan reads every 3 s: 5 frames, the sharp ones first and then the grey ones
        // by time.
        val normal = scan(vm, "Scan again")
        compose.onNodeWithText("Best frames: 5").assertExists()
        assertEquals(listOf(3000L, 9000L, 0L, 6000L, 12000L), normal.frames.map { it.timestampMs })
        // Grey frames score exactly 0, and the sharp checkerboard scores above 0.9.
        assertTrue(normal.frames[0].qualityScore() > 0.9f && normal.frames[2].qualityScore() == 0f)
    }

    @Test
    fun tappingAResultSavesItsFrameAtFullSize() {
        registerFrames(6000)
        val vm = openBestTab()
        assertEquals(6000L, scan(vm, "Find best frames").frames[0].timestampMs)
        registerFrames(6000) // the scan recycled the registered frames
        compose.onAllNodesWithContentDescription("Save")[0].performClick()
        val dir = VideoFrameExtractor.outputDir(context)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // The frame is written in the background: wait until the whole image is on disk.
        compose.waitUntil(10_000) {
            val file = dir.listFiles().orEmpty().singleOrNull() ?: return@waitUntil false
            // inJustDecodeBounds reads only the header. outWidth is positive only once that header
            // decodes, so partly written files keep the wait going.
            BitmapFactory.decodeByteArray(file.readBytes(), 0, file.length().toInt(), bounds)
            bounds.outWidth > 0
        }
        val saved = dir.listFiles()!!.single()
        // 6000 ms is written as 00m06s000 in the file name.
        assertTrue(saved.name, saved.name.startsWith("frame_00m06s000"))
        // The saved frame has the full 640x360 size of the registered frame.
        assertEquals(640 to 360, bounds.outWidth to bounds.outHeight)
    }

    @Test
    @Config(shadows = [GatedRetriever::class])
    fun cancelStopsTheScanAndReturnsToIdle() {
        registerFrames()
        val vm = openBestTab()
        compose.onNodeWithText("Find best frames").performClick()
        assertTrue(GatedRetriever.reached.await(10, TimeUnit.SECONDS))
        // A read at 3 s of a 12 s video shows as 25%.
        compose.onNodeWithText("Scanning… 25% at 0:03").assertExists()
        compose.onNodeWithText("Cancel").performClick()
        compose.onNodeWithText("Find best frames").assertExists()

        // A new scan started while the cancelled one is still reading: only the new one goes on.
        GatedRetriever.requested.clear()
        registerFrames()
        assertEquals(5, scan(vm, "Find best frames").frames.size)
        // Lets the cancelled scan's blocked read return. The sleep gives it time to make any
        // further reads or state changes.
        GatedRetriever.release.countDown()
        Thread.sleep(300)
        // Only the new scan's five reads are recorded, so the cancelled scan read nothing after
        // being released.
        assertEquals(listOf(0L, 3_000_000L, 6_000_000L, 9_000_000L, 12_000_000L), GatedRetriever.requested.toList())
        // The late return of the cancelled read does not replace the new scan's results.
        assertTrue(vm.uiState.value is ScanState.Results)
    }

    @Test
    fun savingFromAnUnreadableVideoIsRecordedNotThrown() {
        // Makes setDataSource throw for this source, so reading the video fails.
        ShadowMediaMetadataRetriever.addException(source, IllegalArgumentException("not a video"))
        val thrown = mutableListOf<Throwable>()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Collects exceptions that escape on any thread, such as one from the save's background
        // work.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> thrown.add(e) }
        try {
            val frame = BestFrame(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 3000L, 1f, 0.5f, 0f, emptyList())
            // join() waits for the save job to end before the handler is restored.
            runBlocking { VideoFramesViewModel().saveFrame(context, frame, video).join() }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
        assertEquals(emptyList<Throwable>(), thrown)
    }

    @Test
    fun unreadableVideoShowsTheFailedScan() {
        ShadowMediaMetadataRetriever.addException(source, IllegalArgumentException("not a video"))
        openBestTab()
        compose.onNodeWithText("Find best frames").performClick()
        // assertExists throws until the node appears, so runCatching turns it into a condition to
        // poll.
        compose.waitUntil(10_000) { runCatching { compose.onNodeWithText("Retry").assertExists() }.isSuccess }
        compose.onNodeWithText("This video could not be scanned.").assertExists()
    }

    /** Holds the scan inside its frame read at 3 s until the test releases it. */
    @Implements(MediaMetadataRetriever::class)
    class GatedRetriever : ShadowMediaMetadataRetriever() {
        @Implementation
        override fun getFrameAtTime(timeUs: Long, option: Int): Bitmap? {
            requested.add(timeUs)
            val frame = super.getFrameAtTime(timeUs, option)
            // Blocks after the frame is read, and only for the first read at 3 s.
            if (timeUs == 3_000_000L && reached.count > 0) {
                reached.countDown()
                release.await(10, TimeUnit.SECONDS)
            }
            return frame
        }

        companion object {
            /**
             * Synchronized because scan threads add to it while the test thread clears and copies
             * it.
             */
            val requested: MutableList<Long> = java.util.Collections.synchronizedList(mutableListOf())
            val reached = CountDownLatch(1)
            val release = CountDownLatch(1)
        }
    }
}
