/*
 * Tests of starting the app with Robolectric. The first test clicks the pick button on
 * HomeActivity, checks the picker intent, returns a video, and checks that the app stores it and
 * opens TabActivity. The second checks that the button can be scrolled into view in a short
 * window. The third opens TabActivity on a registered 8 s video, checks the seven tab labels, the
 * playback and the intro dialog, destroys the activity and opens a second one to check that the
 * intro does not return.
 */
package zenbelio.com.quanotia

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import onboarding.IntroDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import zenbelio.com.quanotia.activity.HomeActivity
import zenbelio.com.quanotia.tabs.TabActivity

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val video = Uri.parse("content://media/external/video/media/7")

    @Test
    fun pickingVideoOnHomeOpensTabScreen() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        compose.onNodeWithText("Pick a video").performClick()
        val picker = shadowOf(home).nextStartedActivityForResult
        // The picker must be an open-document request filtered to any video type.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        assertEquals("video/*", picker.intent.type)

        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(video))
        // The chosen Uri is kept on the application instance.
        assertEquals(video, QuanoTiaApp.getInstance().selectedUri())
        assertEquals(TabActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }

    @Test
    @Config(qualifiers = "w360dp-h420dp-port")
    fun homeButtonsScrollIntoViewInAShortPortraitWindow() {
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        compose.onNodeWithText("Pick a video").performScrollTo().assertIsDisplayed()
    }

    @Test
    fun tabScreenShowsSevenTabsPlaysVideoAndIntroOnce() {
        val context = ApplicationProvider.getApplicationContext<QuanoTiaApp>()
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, video), ShadowMediaPlayer.MediaInfo(8000, 0))
        context.setSelectedUri(video)
        val tabs = Robolectric.buildActivity(TabActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        for (label in listOf("Range", "Best", "Slider", "Snap", "Custom", "Gallery", "Settings")) {
            compose.onNodeWithContentDescription(label).assertExists()
        }
        // The 8000 ms comes from the MediaInfo registered above, read through PlayerManager.
        assertEquals(8000L, media.PlayerManager.mediaInfo()?.duration)
        assertTrue(media.PlayerManager.isPlaying())
        val intro = tabs.get().supportFragmentManager.findFragmentByTag("intro") as IntroDialogFragment
        assertTrue(intro.dialog!!.isShowing)
        // Runs the full lifecycle to destroy before a second TabActivity is built below.
        tabs.pause().stop().destroy()

        val again = Robolectric.buildActivity(TabActivity::class.java).setup().get()
        // On the second start no intro fragment is added, so the intro appears only once.
        assertNull(again.supportFragmentManager.findFragmentByTag("intro"))
        assertNotNull(again.findViewById(R.id.compose_tab_bar))
    }
}
