/*
 * Checks PhotoActivity, which takes a file path in its "path" extra. Given a saved frame, it shows
 * the image in its PhotoDraweeView, keeps the error view hidden and colours the root from the
 * image's palette. Given no path, it shows the error view. Each test builds the activity through
 * Robolectric's setup() before asserting on its views.
 */
package zenbelio.com.quanotia.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.dranelio.GalleryTestKit.save
import me.relex.photodraweeview.PhotoDraweeView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowPausedAsyncTask
import zenbelio.com.quanotia.R

@RunWith(RobolectricTestRunner::class)
class PhotoActivityTest {
    /**
     * setup() takes the activity through create, start, resume and visible, so its views exist
     * when it returns.
     */
    private fun start(intent: Intent) = Robolectric.buildActivity(PhotoActivity::class.java, intent).setup().get()

    @Test
    fun savedFrameIsShownOnBackgroundColouredFromIt() {
        // The palette's background task runs at once, its result on the main thread during start.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run)
        // The pattern-0 image is expected to load 32 pixels wide and to give grey as the root
        // background below.
        val frame = save("frame.png", 2_000_000_000_000, pattern = 0)
        val a = start(Intent(ApplicationProvider.getApplicationContext(), PhotoActivity::class.java).putExtra("path", frame.absolutePath))
        assertEquals(32, a.findViewById<PhotoDraweeView>(R.id.photo_drawee_view).drawable.intrinsicWidth)
        assertEquals(View.GONE, a.findViewById<View>(R.id.error_view).visibility)
        // Grey only lands here because the executor override made the palette task finish while
        // the activity started.
        assertEquals(Color.GRAY, (a.findViewById<View>(R.id.ll_root).background as ColorDrawable).color)
    }

    @Test
    fun withoutPathShowsErrorView() {
        // With no "path" extra the activity has no image to load.
        val a = start(Intent(ApplicationProvider.getApplicationContext(), PhotoActivity::class.java))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.error_view).visibility)
    }
}
