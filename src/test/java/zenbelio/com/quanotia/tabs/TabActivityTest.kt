/*
 * Checks TabActivity, the tabbed screen around the selected video. It covers rotating on the video
 * tab, opening from another app, the pause/play button, remembering and restoring the tab, the
 * banner and the rating prompt. launch() registers an 8 s video with the media player shadow and
 * selects it before each build, so every activity starts with a video. Tests reach the Compose tab
 * bar through content descriptions and the classic views by id.
 */
package zenbelio.com.quanotia.tabs

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.ads.AdView
import media.PlayerManager
import navigation.Tab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import zenbelio.com.quanotia.QuanoTiaApp
import zenbelio.com.quanotia.R
import zenbelio.com.quanotia.fragment.VideoFragment
import zenbelio.com.quanotia.mediaController.PausePlayButton
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TabActivityTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<QuanoTiaApp>()
    private val video = Uri.parse("content://media/external/video/media/3")

    private fun launch(intent: Intent? = null): ActivityController<TabActivity> {
        // The player needs media info for this source, else Robolectric's player cannot prepare
        // the video.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video), ShadowMediaPlayer.MediaInfo(8000, 0))
        app.setSelectedUri(video)
        // A null intent lets Robolectric build the activity with its default launch intent.
        return Robolectric.buildActivity(TabActivity::class.java, intent).setup()
    }

    /**
     * Copies the current configuration and changes only its orientation, then passes it through
     * the controller as a configuration change.
     */
    private fun rotate(tabs: ActivityController<TabActivity>, orientation: Int) =
        tabs.configurationChange(Configuration(tabs.get().resources.configuration).apply { this.orientation = orientation })

    @Test
    fun landscapeOnVideoTabIsFullscreenWithSnapButtonAndPortraitUndoesIt() {
        val tabs = launch()
        val a = tabs.get()
        val snap = a.findViewById<View>(R.id.image_single)
        // Kept so portrait can be checked to put the snap button back under its first parent.
        val home = snap.parent
        val hidden = listOf(R.id.compose_tab_bar, R.id.compose_content, R.id.floating_action_button, R.id.adViewRoot)
            .map { a.findViewById<View>(it) }

        rotate(tabs, Configuration.ORIENTATION_LANDSCAPE)
        assertTrue(hidden.all { it.visibility == View.GONE })
        // In landscape the snap button is moved next to ll_half.
        assertSame(a.findViewById<View>(R.id.ll_half).parent, snap.parent)
        assertEquals(View.VISIBLE, snap.visibility)

        // The snap button flashes the video overlay, which hides again when the flash ends.
        val flash = (a.supportFragmentManager.findFragmentById(R.id.frag_video) as VideoFragment).flashView!!
        snap.performClick()
        assertEquals(View.VISIBLE, flash.visibility)
        // 500 ms of looper time is enough for the flash to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(View.INVISIBLE, flash.visibility)

        rotate(tabs, Configuration.ORIENTATION_PORTRAIT)
        assertTrue(hidden.all { it.visibility == View.VISIBLE })
        assertSame(home, snap.parent)
        assertEquals(View.GONE, snap.visibility)

        // Landscape on a tab without the video keeps the normal layout.
        compose.onNodeWithContentDescription("Gallery").performScrollTo().performClick()
        rotate(tabs, Configuration.ORIENTATION_LANDSCAPE)
        assertTrue(hidden.all { it.visibility == View.VISIBLE })
        assertNotSame(snap.parent, a.findViewById<View>(R.id.ll_half).parent)
    }

    @Test
    fun externalOpenLandsOnSnapAndBackGoesToDeviceHome() {
        val a = launch(Intent().putExtra("opened_externally", true)).get()
        // An external open selects the snap tab instead of the remembered one.
        assertEquals(Tab.SNAP.ordinal, a.selectedTab.intValue)

        a.onBackPressedDispatcher.onBackPressed()
        val home = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_MAIN, home.action)
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME))
        // Back starts the device home screen while this activity stays alive.
        assertFalse(a.isFinishing)
    }

    @Test
    fun pausePlayButtonShowsPauseWhilePlayingAndItsTapPauses() {
        val a = launch().get()
        shadowOf(Looper.getMainLooper()).idle()
        val button = a.findViewById<PausePlayButton>(R.id.pause_play)
        assertTrue(PlayerManager.isPlaying())
        // The button shows the pause icon while the video plays.
        assertSame(button.pauseDrawable, button.drawable)

        button.performClick()
        assertFalse(PlayerManager.isPlaying())
        // One tap pauses the player and switches the icon to play.
        assertSame(button.playDrawable, button.drawable)
    }

    @Test
    fun lastVideoTabIsRememberedAndRecreationKeepsTabAndSavesPlayerTime() {
        val tabs = launch()
        // Two seconds let playback advance, so the saved time below is past zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        compose.onNodeWithContentDescription("Slider").performClick()
        compose.onNodeWithContentDescription("Gallery").performScrollTo().performClick()
        val prefs = app.getSharedPreferences("video_editing_prefs", Context.MODE_PRIVATE)
        // Only video tabs are remembered, so moving on to Gallery leaves Slider stored.
        assertEquals(Tab.SLIDER.ordinal, prefs.getInt("last_selected_tab", -1))

        val state = Bundle().also { tabs.saveInstanceState(it) }
        assertEquals(Tab.GALLERY.ordinal, state.getInt("selected_tab"))
        // The saved state holds the current tab, Gallery, and a positive player time.
        assertTrue(state.getLong("time") > 0)
        // Recreation restores Gallery from the saved state rather than the remembered video tab.
        assertEquals(Tab.GALLERY.ordinal, tabs.recreate().get().selectedTab.intValue)
        tabs.pause().stop().destroy()

        // A fresh launch with no saved state opens the remembered video tab, Slider.
        assertEquals(Tab.SLIDER.ordinal, launch().get().selectedTab.intValue)
    }

    @Test
    fun bannerStaysEmptyAndIsHiddenForPro() {
        val root = launch().get().findViewById<FrameLayout>(R.id.adViewRoot)
        assertEquals(View.VISIBLE, root.visibility)
        val banner = root.getChildAt(0) as AdView
        assertTrue(banner.loadRequested)
        // A load was requested but no ad view was added, so the banner stays empty.
        assertEquals(0, banner.childCount)

        // The same purchased flag the billing screen writes; the next launch hides the banner.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("purchased", true).commit()
        assertEquals(View.GONE, launch().get().findViewById<View>(R.id.adViewRoot).visibility)
    }

    @Test
    fun ratingPromptTriesInAppReviewOnlyAfterEnoughLaunchesAndDays() {
        // Counts the library's failed in-app review logs; a failure is the only trace that a
        // review was tried here.
        val failed = { ShadowLog.getLogsForTag("awesome_app_rating").count { it.msg.startsWith("In-app review request failed") } }
        launch()
        val rate = app.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE)
        assertEquals(1, rate.getInt("launch_times", 0))
        assertEquals(0, failed())

        // Enough days but one launch short: still no prompt.
        rate.edit().putInt("launch_times", 3).putLong("timestamp", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8)).commit()
        launch()
        assertEquals(0, failed())

        launch()
        assertEquals(5, rate.getInt("launch_times", 0))
        // The fifth launch meets both limits and the review is tried once, failing under
        // Robolectric.
        assertEquals(1, failed())
    }
}
