package frame.preview

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class FramePreviewViewModelTest {
    @Test
    fun stepsByTheStepItIsGivenRatherThanOneFrameOfTheFrameRate() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val video = Uri.parse("content://media/external/video/media/9")
        ShadowMediaMetadataRetriever.addMetadata(
            DataSource.toDataSource(app, video), MediaMetadataRetriever.METADATA_KEY_DURATION, "400")
        val vm = FramePreviewViewModel()
        vm.loadVideo(app, video, 25, 0, 80)
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (vm.duration.value == 400L) break
            Thread.sleep(10)
        }
        vm.stepForward()
        assertEquals(80, vm.position.value)
    }
}
