/*
 * Drives the photo pager both from the gallery and directly by intent. The first test saves three
 * images, opens the gallery and taps b.png. It builds PhotoPagerActivity from the intent the tabs
 * activity started, then deletes page by page until the pager finishes. The second test passes the
 * "path" and "paths" extras itself. It checks that after a delete the page left draws its own
 * bitmap, not the deleted one's. The fixed screen qualifiers keep the Compose gallery layout the
 * same on every run.
 */
package zenbelio.com.quanotia.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.dranelio.GalleryTestKit.awaitCells
import app.dranelio.GalleryTestKit.openGallery
import app.dranelio.GalleryTestKit.save
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import me.relex.photodraweeview.PhotoDraweeView
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PhotoPagerActivityTest {
    /**
     * Empty rule: it starts no activity of its own but lets tests find and click Compose nodes in
     * the activities Robolectric builds.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun pagerOpensAtTappedImageAndDeletesItsPage() {
        val a = save("a.png", 2_000_000_300_000)
        val b = save("b.png", 2_000_000_200_000)
        val c = save("c.png", 2_000_000_100_000)
        val tabs = openGallery(compose)
        awaitCells(compose, "a.png", "b.png", "c.png")
        // Tapping the middle image leaves pages on both sides of it, so the deletes below test
        // moving forward and then back.
        compose.onNodeWithContentDescription("b.png").performClick()
        // Robolectric only records the started activity, so the intent is taken from the tabs
        // activity and built by hand below.
        val started = shadowOf(tabs).nextStartedActivity
        assertEquals(PhotoPagerActivity::class.java.name, started.component?.className)

        // Built from the gallery's own intent, so the pager opens on the tapped image, b, which
        // the first delete must remove.
        val pager = Robolectric.buildActivity(PhotoPagerActivity::class.java, started).setup().get()
        compose.onNodeWithContentDescription("Delete").performClick()
        assertFalse(b.exists())
        assertTrue(a.exists() && c.exists())
        // The pages follow: the page shown now is the next one, c, and then the last one left, a.
        compose.onNodeWithContentDescription("Delete").performClick()
        assertFalse(c.exists())
        // One page, a, is still left, so the pager stays open.
        assertFalse(pager.isFinishing)
        compose.onNodeWithContentDescription("Delete").performClick()
        assertFalse(a.exists())
        // Deleting the last page finishes the pager.
        assertTrue(pager.isFinishing)
    }

    /**
     * Collects every PhotoDraweeView under a view by walking its children depth first, so the test
     * can demand that exactly one page view remains.
     */
    private fun photos(v: View): List<PhotoDraweeView> = when (v) {
        is PhotoDraweeView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { photos(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun pageLeftAfterADeleteShowsItsOwnImage() {
        // b and c use different patterns so the pixel read at the end tells which image the
        // remaining page draws.
        val b = save("b.png", 2_000_000_200_000, pattern = 1)
        val c = save("c.png", 2_000_000_100_000, pattern = 0)
        val intent = Intent(ApplicationProvider.getApplicationContext(), PhotoPagerActivity::class.java)
            .putExtra("path", b.path).putExtra("paths", arrayOf(b.path, c.path))
        val pager = Robolectric.buildActivity(PhotoPagerActivity::class.java, intent).setup().get()
        compose.onNodeWithContentDescription("Delete").performClick()
        // Lets the pager rebind its pages after the delete before its views are read.
        compose.waitForIdle()
        val shown = photos(pager.window.decorView).single().drawable as BitmapDrawable
        // Grey is c's pattern-0 pixel; any other colour would mean the page still shows b's image.
        assertEquals(Color.GRAY, shown.bitmap.getPixel(0, 0))
    }
}
