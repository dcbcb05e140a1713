/*
 * Robolectric Compose tests for the custom tab of the tab screen. open() registers a 4 s video
 * with the shadow media player and retriever, makes it the app's selected Uri, builds TabActivity,
 * switches to CUSTOM and trims the activity's CustomViewModel to 1..2 s. typeRate rewrites the one
 * text field. The tests then either read the extract button's label, or click it and poll
 * processingFlow while idling the main looper before checking the files in the extractor's output
 * folder.
 */
package app.ui.custom

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.thumbnail.CustomViewModel
import navigation.Tab
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import zenbelio.com.quanotia.QuanoTiaApp
import zenbelio.com.quanotia.VideoFrameExtractor
import zenbelio.com.quanotia.tabs.TabActivity

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CustomScreenTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<QuanoTiaApp>()
    private val colors = listOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW)

    /** The tab screen on CUSTOM over a 4 s video with frames at 1000, 1250, 1500 and 1750 ms, trimmed to 1..2 s. */
    private fun open(): CustomViewModel {
        val video = Uri.parse("content://media/external/video/media/11")
        val src = DataSource.toDataSource(app, video)
        // MediaInfo(4000, 0) gives the player a 4000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(src, ShadowMediaPlayer.MediaInfo(4000, 0))
        ShadowMediaMetadataRetriever.addMetadata(src, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000")
        colors.forEachIndexed { i, c ->
            val frame = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).apply { eraseColor(c) }
            // Retriever times are in microseconds: for i = 2, (1000 + 250 * 2) * 1000 = 1,500,000
            // µs, which is 1.5 s.
            ShadowMediaMetadataRetriever.addFrame(src, (1000L + 250 * i) * 1000, frame)
        }
        app.setSelectedUri(video)
        // commit() writes synchronously, so intro_shown is already stored when TabActivity is
        // built on the next line.
        app.getSharedPreferences("video_editing_prefs", 0).edit().putBoolean("intro_shown", true).commit()
        val tabs = Robolectric.buildActivity(TabActivity::class.java).setup().get()
        tabs.selectTab(Tab.CUSTOM.ordinal)
        // Runs the work posted by the tab switch before the view model is fetched and the trim is
        // set.
        shadowOf(Looper.getMainLooper()).idle()
        // Scoped to the activity, so this is the instance kept by the activity's ViewModelStore.
        val vm = ViewModelProvider(tabs)[CustomViewModel::class.java]
        // runOnIdle applies the trim on the UI thread once Compose is idle, so the screen
        // recomposes with the 1..2 s range.
        compose.runOnIdle { vm.edit.setTrimRange(1000, 2000) }
        return vm
    }

    private fun typeRate(text: String) {
        // onNode fails if the field matcher finds more than one editable node. Clearing first
        // makes the typed text replace the old value.
        compose.onNode(hasSetTextAction()).performScrollTo().performTextClearance()
        // An empty argument leaves the field cleared, which is the emptied case of the second
        // test.
        if (text.isNotEmpty()) compose.onNode(hasSetTextAction()).performTextInput(text)
    }

    @Test
    fun trimmedPartAtTypedRateSavesItsFrames() {
        val vm = open()
        typeRate("4")
        compose.onNodeWithText("EXTRACT 4 IMAGES").performScrollTo().performClick()
        // Polls up to 1000 rounds with a 5 ms sleep each, about 5 s plus idle time, because the
        // extraction finishes in the background.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!vm.edit.processingFlow.value) {
                val dir = VideoFrameExtractor.outputDir(app)
                val names = listOf("frame_00m01s000.jpg", "frame_00m01s250.jpg", "frame_00m01s500.jpg", "frame_00m01s750.jpg")
                // Each name encodes its timestamp as minutes, seconds and milliseconds: 1250 ms
                // gives frame_00m01s250.
                assertEquals(names, dir.list()!!.sorted())
                names.zip(colors).forEach { (name, color) ->
                    val bytes = dir.resolve(name).readBytes()
                    val pixel = BitmapFactory.decodeByteArray(bytes, 0, bytes.size).getPixel(16, 12)
                    // The 0xE0E0E0 mask drops alpha and the low five bits of each channel to allow
                    // for JPEG error. Color.RED (0xFFFF0000) masks to 0xE00000.
                    assertEquals(name, color and 0xE0E0E0, pixel and 0xE0E0E0)
                }
                return
            }
            Thread.sleep(5)
        }
        fail("the extraction did not end")
    }

    @Test
    fun emptiedOrNonNumericRateKeepsTheLastRateAndAFastOneStepsEachMillisecond() {
        open()
        typeRate("2")
        compose.onNodeWithText("EXTRACT 2 IMAGES").assertExists()
        typeRate("")
        compose.onNodeWithText("EXTRACT 2 IMAGES").assertExists()
        typeRate("x")
        compose.onNodeWithText("EXTRACT 2 IMAGES").assertExists()
        // At 2000 per second a 1000 ms range would step every 0.5 ms. The label shows 1000, one
        // image per millisecond.
        typeRate("2000")
        compose.onNodeWithText("EXTRACT 1000 IMAGES").assertExists()
    }
}
