/*
 * Tests FramePreviewViewModel against Robolectric's shadow retriever. load registers a 400 ms
 * video with frames at 0 and 80 ms, calls loadVideo and waits for the duration. await polls a
 * condition while idling the main looper, because results arrive from background work. The first
 * test steps forward and checks that the replaced bitmap stays usable. The second installs
 * GatedRetriever, which blocks the first decode, clears the ViewModelStore mid-decode and checks
 * that the retriever's release waits for that decode.
 */
package frame.preview

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class FramePreviewViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()
    private val video = Uri.parse("content://media/external/video/media/9")
    private val source = DataSource.toDataSource(app, video)

    /** Registers a 400 ms video with a frame at 0 and at 80 ms, and loads it stepping 80 ms. */
    private fun load(vm: FramePreviewViewModel) {
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "400")
        for (us in listOf(0L, 80_000L)) {
            ShadowMediaMetadataRetriever.addFrame(source, us, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        }
        vm.loadVideo(app, video, 25, 0, 80)
        // The duration becomes 400 only after the registered "400" metadata has been read, so
        // later steps see a loaded video.
        await { vm.duration.value == 400L }
    }

    /**
     * Up to 500 rounds of 10 ms, about 5 s. On timeout it returns silently, so callers must assert
     * the condition themselves.
     */
    private fun await(done: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun stepsByTheStepItIsGivenAndLeavesTheShownFrameUsable() {
        val vm = FramePreviewViewModel()
        load(vm)
        await { vm.bitmap.value != null }
        val first = vm.bitmap.value!!
        vm.stepForward()
        // One step from position 0 lands on 80, the step the helper loads with.
        assertEquals(80, vm.position.value)
        // !== compares identity, so this waits for a new Bitmap object rather than an equal one.
        await { vm.bitmap.value !== first && vm.bitmap.value != null }
        assertNotSame(first, vm.bitmap.value)
        // Gives any background recycling time to happen before isRecycled is checked.
        Thread.sleep(200)
        // The UI may still draw the frame it was shown, or a save still write it.
        assertFalse(first.isRecycled)
    }

    @Test
    @Config(shadows = [GatedRetriever::class])
    fun closingWhileAFrameDecodesReleasesTheRetrieverAfterTheDecode() {
        val store = ViewModelStore()
        // Uses its own store so that store.clear() clears the view model as a closing screen
        // would, without any activity.
        val vm = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[FramePreviewViewModel::class.java]
        GatedRetriever.gated = true
        load(vm)
        // Waits until the first decode is blocked inside getFrameAtTime, so the clear below lands
        // during it.
        assertTrue(GatedRetriever.reached.await(10, TimeUnit.SECONDS))
        store.clear()
        GatedRetriever.release.countDown()
        await { GatedRetriever.released }
        assertTrue(GatedRetriever.released)
        // The release must not have come while the decoding flag was set.
        assertFalse(GatedRetriever.releasedWhileDecoding)
    }

    /** Holds the first frame decode until the test releases it, and notes a release during it. */
    @Implements(MediaMetadataRetriever::class)
    class GatedRetriever : ShadowMediaMetadataRetriever() {
        @Implementation
        override fun getFrameAtTime(timeUs: Long, option: Int): Bitmap? {
            // reached.count drops to 0 after the first gated call, so only that one call blocks.
            if (gated && reached.count > 0) {
                decoding = true
                reached.countDown()
                // The wait is bounded to 10 s, so a test that never counts release down still
                // finishes.
                release.await(10, TimeUnit.SECONDS)
                decoding = false
            }
            return super.getFrameAtTime(timeUs, option)
        }

        @Implementation
        fun release() {
            if (decoding) releasedWhileDecoding = true
            released = true
        }

        companion object {
            @Volatile var gated = false
            @Volatile var decoding = false
            @Volatile var released = false
            @Volatile var releasedWhileDecoding = false
            val reached = CountDownLatch(1)
            val release = CountDownLatch(1)
        }
    }
}
