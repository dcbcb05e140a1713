/*
 * Tests the SLIDER tab over a fake video whose ten frames are solid colours, so a frame is
 * identified by the colour of a single pixel. openSliderTab registers the video with the media
 * shadows, opens TabActivity, switches to the Slider tab and waits for frame 0. Each test then
 * clicks, seeks or works a dialog and calls awaitFrame, which polls FramePreviewViewModel for
 * position, loading state and frame colour together. Saved and copied images are read with ImageIO
 * and matched back to a frame index with frameOf.
 */
package app.slider

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import frame.preview.FramePreviewViewModel
import java.awt.image.BufferedImage
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import zenbelio.com.quanotia.QuanoTiaApp
import zenbelio.com.quanotia.R
import zenbelio.com.quanotia.VideoFrameExtractor
import zenbelio.com.quanotia.tabs.TabActivity

/** The SLIDER tab over a 400 ms video of ten 40 ms frames, each a solid colour. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SliderTabTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<QuanoTiaApp>()
    /**
     * Index i is the colour of the frame at i × 40 ms; frameOf relies on these colours being
     * distinct.
     */
    private val colors = listOf(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN,
        Color.MAGENTA, Color.WHITE, Color.GRAY, Color.BLACK, Color.DKGRAY)
    private lateinit var vm: FramePreviewViewModel

    @Before
    fun openSliderTab() {
        zenbelio.com.quanotia.FileProviderCache.clear()
        val video = Uri.parse("content://media/external/video/media/5")
        val source = DataSource.toDataSource(app, video)
        ShadowMediaPlayer.addMediaInfo(source, ShadowMediaPlayer.MediaInfo(400, 0))
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "400")
        // A duration of 400 ms with 10 frames gives the 40 ms spacing.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT, "10")
        colors.forEachIndexed { i, c ->
            val frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(c) }
            // Keyed in microseconds, so frame i sits at i × 40 ms.
            ShadowMediaMetadataRetriever.addFrame(source, i * 40_000L, frame)
        }
        app.setSelectedUri(video)
        val activity = Robolectric.buildActivity(TabActivity::class.java).setup().get()
        compose.onNodeWithContentDescription("Slider").performClick()
        // Taken from the activity, so it is the instance the screen uses.
        vm = ViewModelProvider(activity)[FramePreviewViewModel::class.java]
        awaitFrame(0)
        compose.onNodeWithText("Frame: 0 / 10").assertExists()
    }

    /** The index of the frame whose colour [argb] is nearest (saved JPEGs shift colours a little). */
    private fun frameOf(argb: Int?) = argb?.let { c ->
        colors.indices.minBy { i -> listOf(16, 8, 0).sumOf { Math.abs((colors[i] shr it and 255) - (c shr it and 255)) } }
    } ?: -1

    /**
     * Reads pixel (0, 0); every pixel of a frame has the same colour.
     */
    private fun frameOf(b: Bitmap?) = frameOf(b?.getPixel(0, 0))

    private fun frameOf(image: BufferedImage?) = frameOf(image?.getRGB(0, 0))

    /**
     * Idles the main looper on each poll so that posted work runs, for up to 5 s.
     */
    private fun await(condition: () -> Boolean) = compose.waitUntil(5000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    /** Waits until frame [i] (at i * 40 ms) is decoded and shown. */
    private fun awaitFrame(i: Int, at: Int = i * 40) = await {
        // All three must hold together: the expected time, loading done, and the matching colour.
        // This stops a stale bitmap at a new position from passing.
        vm.position.value == at && !vm.loading.value && frameOf(vm.bitmap.value) == i
    }

    /** Drags the slider to [ms] and lets go. */
    private fun seek(ms: Float) = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
        .performSemanticsAction(SemanticsActions.SetProgress) { it(ms) }

    private fun click(description: String) = compose.onNodeWithContentDescription(description).performClick()

    /** The image saved as frame_<timeLabel>, once it is written. */
    private fun savedImage(timeLabel: String): BufferedImage {
        // A lambda, so the folder is listed again on each poll; singleOrNull gives null unless
        // exactly one matching file exists.
        val file = { VideoFrameExtractor.outputDir(app).listFiles()!!.singleOrNull { it.name.startsWith("frame_$timeLabel.") } }
        // runCatching covers a file that is still missing or not yet readable as an image.
        await { runCatching { ImageIO.read(file()) }.getOrNull() != null }
        return ImageIO.read(file())
    }

    @Test
    fun stepsForwardAndBack() {
        click("Next frame"); awaitFrame(1)
        click("Next frame"); awaitFrame(2)
        click("Previous frame"); awaitFrame(1)
        compose.onNodeWithText("Frame: 1 / 10").assertExists()
    }

    @Test
    fun sliderSeeksOnReleaseAndNextStopsAtTheEnd() {
        // 200 ms is frame 5 and 360 ms is frame 9 (ms / 40).
        seek(200f)
        awaitFrame(5)
        seek(360f)
        awaitFrame(9)
        // At the last frame, Next moves the position to the 400 ms end while the shown frame stays
        // 9, and the button becomes disabled.
        click("Next frame"); awaitFrame(9, at = 400)
        compose.onNodeWithContentDescription("Next frame").assertIsNotEnabled()
    }

    @Test
    fun undoGoesBackThroughEarlierPositions() {
        click("Next frame"); awaitFrame(1)
        click("Next frame"); awaitFrame(2)
        // A seek is recorded like a step, so undo walks back through 2, 1 and 0, and then the undo
        // button goes away.
        seek(280f)
        awaitFrame(7)
        click("Undo frame trim"); awaitFrame(2)
        click("Undo frame trim"); awaitFrame(1)
        click("Undo frame trim"); awaitFrame(0)
        compose.onNodeWithContentDescription("Undo frame trim").assertDoesNotExist()
    }

    @Test
    fun indexPickerJumpsAndRefusesAnIndexOutOfRange() {
        compose.onNodeWithText("Frame: 0 / 10").performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val field = dialog.findViewById<EditText>(R.id.et_index)!!
        // Ten frames allow 0 to 9, so 10 is refused: the dialog stays open, shows the error, and
        // the position stays unchanged.
        field.setText("10")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.isShowing)
        assertEquals("Enter a frame from 0 to 9", dialog.findViewById<TextView>(R.id.tv_error)!!.text.toString())
        assertEquals(0, vm.position.value)

        field.setText("7")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitFrame(7)
        assertFalse(dialog.isShowing)
        // After the jump, the Jump button opens a new dialog rather than the closed one.
        compose.onNode(hasText("Jump") and hasClickAction()).performClick()
        assertTrue(ShadowDialog.getLatestDialog().let { it !== dialog && it.isShowing })
    }

    @Test
    fun copyPutsTheFrameOnTheClipboard() {
        click("Next frame"); awaitFrame(1)
        // The copy button's description is the same text as its toast.
        click("Copied to clipboard")
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        await { clipboard.hasPrimaryClip() }
        val uri = clipboard.primaryClip!!.getItemAt(0).uri
        // The clip holds a content URI from the app's FileProvider, decoded below to check that it
        // is frame 1.
        assertEquals("zenbelio.com.quanotia.fileprovider", uri.authority)
        // Left open: closing a provider's stream under Robolectric needs java.io opened to it.
        val copied = ImageIO.read(app.contentResolver.openInputStream(uri))
        assertEquals(1, frameOf(copied))
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun saveWritesTheFrameToTheOutputFolder() {
        click("Next frame"); awaitFrame(1)
        click("Next frame"); awaitFrame(2)
        compose.onNode(hasText("Save") and hasClickAction()).performClick()
        // Frame 2 is at 80 ms, so its name carries 00m00s080.
        assertEquals(2, frameOf(savedImage("00m00s080")))
    }

    @Test
    fun enlargedDialogStepsCancelsAndSaves() {
        // The frame image is the clickable node with neither text nor a content description.
        val image = compose.onNode(SemanticsMatcher("frame image") {
            it.config.contains(SemanticsActions.OnClick) && SemanticsProperties.Text !in it.config &&
                SemanticsProperties.ContentDescription !in it.config
        })
        val inDialog = hasAnyAncestor(isDialog())
        image.performClick()
        // Cancel closes the dialog.
        compose.onNode(hasText("Cancel") and inDialog).performClick()
        compose.onNode(isDialog()).assertDoesNotExist()
        image.performClick()
        compose.onNode(hasContentDescription("Next frame") and inDialog).performClick(); awaitFrame(1)
        compose.onNode(hasContentDescription("Next frame") and inDialog).performClick(); awaitFrame(2)
        compose.onNode(hasContentDescription("Previous frame") and inDialog).performClick(); awaitFrame(1)
        compose.onNode(hasText("Save") and inDialog).performClick()
        // Saving from the dialog writes frame 1, at 40 ms, and closes the dialog. The folder holds
        // only that one file, so Cancel wrote nothing.
        assertEquals(1, frameOf(savedImage("00m00s040")))
        compose.onNode(isDialog()).assertDoesNotExist()
        assertEquals(1, VideoFrameExtractor.outputDir(app).listFiles()!!.size)
    }
}
