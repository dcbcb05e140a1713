/*
 * Checks each frame filter of VideoEditViewModel against five frames registered with the shadow
 * retriever. board() draws 16x16 checkerboards of 4 px blocks, optionally inverted or with leading
 * rows flipped. kept() runs a full export under a unique file prefix, waits on processingFlow,
 * checks that saved plus skipped equals the frames requested, and turns the saved names back into
 * times in milliseconds.
 */
package frame.preview

import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import zenbelio.com.quanotia.QuanoTiaApp
import zenbelio.com.quanotia.VideoFrameExtractor

@RunWith(RobolectricTestRunner::class)
class VideoEditViewModelTest {
    private val app get() = ApplicationProvider.getApplicationContext<QuanoTiaApp>()
    private val video = Uri.parse("content://media/external/video/media/11")

    /** 64x64 of 4-px blocks (one thumbnail pixel each), black and white as a checkerboard; [flipRows] rows inverted. */
    private fun board(invert: Boolean = false, flipRows: Int = 0) = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply {
        for (by in 0 until 16) for (bx in 0 until 16) {
            // Chained != on booleans is XOR. For bx = 0, by = 0, invert false and flipRows 3: true
            // != false gives true, and true != (0 < 3) gives false, so the block is black.
            val white = ((bx + by) % 2 == 0) != invert != (by < flipRows)
            for (y in 0 until 4) for (x in 0 until 4) setPixel(bx * 4 + x, by * 4 + y, if (white) Color.WHITE else Color.BLACK)
        }
    }

    /** Extracts 0..10 s every 2 s with the filters [setFilters] turns on; returns the times (ms) kept. */
    private fun kept(prefix: String, endMs: Int = 10_000, setFilters: VideoEditViewModel.() -> Unit): List<Int> {
        val vm = VideoEditViewModel()
        // The timeline is 10,000 ms long and exports from 0 to endMs, so one frame every 2 s gives
        // endMs / 2000 frames.
        vm.configureTimeline(10_000, 0, endMs)
        vm.setOutputName(prefix)
        vm.setFilters()
        vm.startExport(video, {}, {}, {}, {})
        repeat(4000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!vm.processingFlow.value) {
                val names = VideoFrameExtractor.outputDir(app).list()!!.filter { it.startsWith(prefix + "_") }
                // With endMs 10,000 this expects 5 frames saved or skipped; with 2000 it expects
                // 1.
                assertEquals(prefix, endMs / 2000, vm.savedFramesFlow.value + vm.skippedFramesFlow.value)
                assertEquals(prefix, names.size, vm.savedFramesFlow.value)
                // Cuts the seconds field from the name. For "none_00m04s000.jpg", prefix length 4
                // gives substring(8, 10) = "04", so the time is 4000.
                return names.map { it.substring(prefix.length + 4, prefix.length + 6).toInt() * 1000 }.sorted()
            }
            Thread.sleep(5)
        }
        // fail() throws, so the return below only satisfies the compiler.
        fail("the extraction did not end")
        return emptyList()
    }

    @Test
    fun eachFilterKeepsOnlyTheFramesItShould() {
        val src = DataSource.toDataSource(app, video)
        ShadowMediaMetadataRetriever.addMetadata(src, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000")
        // A, A again, A with 3 of 16 rows changed (81% alike: neither duplicate nor distinct), grey, A inverted
        val frames = listOf(board(), board(), board(flipRows = 3), null, board(invert = true))
        // Frame i sits at i * 2 s, at 0, 2, 4, 6 and 8 s. The null entry becomes a flat grey frame
        // at 6 s.
        frames.forEachIndexed { i, b ->
            ShadowMediaMetadataRetriever.addFrame(src, i * 2_000_000L,
                b ?: Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) })
        }

        assertEquals(listOf(0, 2000, 4000, 6000, 8000), kept("none") {})
        // Skipping blurry frames drops only the flat grey frame at 6000.
        assertEquals(listOf(0, 2000, 4000, 8000), kept("blurry") { setSkipBlurry(true) })
        // Skipping duplicates drops 2000, which is identical to the frame at 0.
        assertEquals(listOf(0, 4000, 6000, 8000), kept("duplicates") { setSkipDuplicates(true) })
        // Scene changes only keeps the first frame, the grey one and the inverted one.
        assertEquals(listOf(0, 6000, 8000), kept("scenes") { setSceneChangesOnly(true) })
        assertEquals(listOf(0, 8000), kept("both") { setSkipBlurry(true); setSceneChangesOnly(true) })
        // no face or pose model here, and the text model's native library can't load: the pro filters keep nothing
        assertEquals(emptyList<Int>(), kept("faces") { setFacesOnly(true) })
        assertEquals(emptyList<Int>(), kept("person") { setPersonOnly(true) })
        assertEquals(emptyList<Int>(), kept("text", 2000) { setTextOnly(true) })
    }
}
