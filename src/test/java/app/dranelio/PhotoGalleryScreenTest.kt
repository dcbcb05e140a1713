/*
 * Checks the gallery grid against files saved through GalleryTestKit: the order under each sort
 * choice, multi-select share and delete, the smart-filter scan and the empty state. Each test
 * saves files with chosen timestamps, sizes or patterns, opens the gallery and then waits on
 * awaitCells for the expected names. Menus and dialogs are reached by their visible text or
 * content description, so label changes break these tests.
 */
package app.dranelio

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import app.dranelio.GalleryTestKit.awaitCells
import app.dranelio.GalleryTestKit.openGallery
import app.dranelio.GalleryTestKit.save
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PhotoGalleryScreenTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun gridShowsSavedImagesInEachSortOrder() {
        // The timestamps make b newest and c oldest, and the padding makes a smallest, then c,
        // then b. The Type order puts the two jpg files before the png.
        save("a.png", 2_000_000_200_000, padding = 0)
        save("b.jpg", 2_000_000_300_000, padding = 4000)
        save("c.jpg", 2_000_000_100_000, padding = 2000)
        openGallery(compose)
        awaitCells(compose, "b.jpg", "a.png", "c.jpg")
        // The sort menu opens from a label showing the order in force, so current tracks each
        // choice; the grid starts newest first.
        var current = "Newest first"
        for ((label, order) in listOf(
            "Name (A–Z)" to listOf("a.png", "b.jpg", "c.jpg"),
            "Name (Z–A)" to listOf("c.jpg", "b.jpg", "a.png"),
            "Oldest first" to listOf("c.jpg", "a.png", "b.jpg"),
            "Smallest first" to listOf("a.png", "c.jpg", "b.jpg"),
            "Type" to listOf("b.jpg", "c.jpg", "a.png"),
        )) {
            compose.onNodeWithText(current).performClick()
            compose.onNodeWithText(label).performClick()
            awaitCells(compose, *order.toTypedArray())
            current = label
        }
    }

    @Test
    fun selectionIsSharedThenDeletedFromDisk() {
        val a = save("a.png", 2_000_000_300_000)
        val b = save("b.png", 2_000_000_200_000)
        val c = save("c.png", 2_000_000_100_000)
        val tabs = openGallery(compose)
        awaitCells(compose, "a.png", "b.png", "c.png")
        compose.onNodeWithContentDescription("a.png").performTouchInput { longClick() }
        compose.onNodeWithContentDescription("c.png").performClick()
        compose.onNodeWithText("2 selected").assertExists()

        compose.onNodeWithContentDescription("Share").performClick()
        // Share starts a chooser, and the send intent sits inside it as EXTRA_INTENT.
        val send = shadowOf(tabs).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        val uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // Every URI must come from the one FileProvider authority; the names are sorted because
        // the test does not fix their order in the intent.
        assertEquals(listOf("zenbelio.com.quanotia.fileprovider"), uris.map { it.authority }.distinct())
        assertEquals(listOf("a.png", "c.png"), uris.map { it.lastPathSegment }.sorted())
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        compose.onNodeWithContentDescription("Delete").performClick()
        awaitCells(compose, "b.png")
        // Delete must remove the two selected files from disk, not just from the grid, and keep
        // the unselected one.
        assertFalse(a.exists() || c.exists())
        assertTrue(b.exists())
    }

    @Test
    fun cleanupHidesBlankNearDuplicateAndDissimilarImages() {
        // first and copy share pattern 1, blank has pattern 0 and other has pattern 2; the default
        // scan keeps first and other, two of the four.
        save("first.png", 2_000_000_400_000, pattern = 1)
        save("copy.png", 2_000_000_300_000, pattern = 1)
        save("blank.png", 2_000_000_200_000, pattern = 0)
        save("other.png", 2_000_000_100_000, pattern = 2)
        openGallery(compose)
        awaitCells(compose, "first.png", "copy.png", "blank.png", "other.png")
        compose.onNodeWithText("Smart filters").performClick()
        compose.onNodeWithText("Scan").performClick()
        awaitCells(compose, "first.png", "other.png")
        compose.onNodeWithText("2|4").assertExists()

        // With near-duplicates kept and dissimilar images hidden, the inverted checkerboard goes and the copy stays.
        compose.onNodeWithText("Smart filters").performClick()
        // The checkboxes are picked by position among the toggleables inside the dialog, so
        // reordering them there changes which settings these two clicks flip.
        val boxes = compose.onAllNodes(isToggleable() and hasAnyAncestor(isDialog()))
        boxes[1].performClick()
        boxes[2].performClick()
        compose.onNodeWithText("Scan").performClick()
        awaitCells(compose, "first.png", "copy.png")
    }

    @Test
    fun emptyFolderShowsItsMessage() {
        // No files are saved, so the folder is empty.
        openGallery(compose)
        compose.onNodeWithText("No images yet. The frames you save show here.").assertExists()
    }
}
