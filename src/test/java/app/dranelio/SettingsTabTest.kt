/*
 * Checks the settings switches, both on the Settings tab of TabActivity and in SettingActivity
 * opened from HomeActivity. switch finds a row by its index in titles among the screen's
 * toggleables. restarted builds a fresh SettingsStore over the "settings" preferences, so
 * assertions on it show what was written to storage rather than what is held in memory. The tests
 * cover muting of the player and of MobileAds, persistence across recreation and destruction, the
 * effect on HomeActivity's picker and folder actions, and the FFmpeg row, which depends on the
 * device ABI.
 */
package app.dranelio

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import app.settings.SettingsStore
import com.google.android.gms.ads.MobileAds
import media.PlayerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import zenbelio.com.quanotia.QuanoTiaApp
import zenbelio.com.quanotia.activity.HomeActivity
import zenbelio.com.quanotia.activity.SettingActivity
import zenbelio.com.quanotia.tabs.TabActivity

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SettingsTabTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<QuanoTiaApp>()

    /** The switches in screen order. */
    private val titles = listOf("External gallery", "External video picker", "Mute video", "Save as PNG", "Use FFmpeg to get images")

    private fun switch(title: String) = compose.onAllNodes(isToggleable())[titles.indexOf(title)].performScrollTo()

    /** What a restart reads: a new store over the saved preferences. */
    private fun restarted() = SettingsStore(app.getSharedPreferences("settings", 0))

    @Test
    fun muteOnSettingsTabMutesPlayingVideoAndAds() {
        val video = Uri.parse("content://media/external/video/media/7")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video), ShadowMediaPlayer.MediaInfo(8000, 0))
        app.setSelectedUri(video)
        Robolectric.buildActivity(TabActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        compose.onNodeWithContentDescription("Settings").performScrollTo().performClick()
        // The player starts at volume 0 because Mute video starts switched on.
        val player = shadowOf(PlayerManager.player!!)
        assertEquals(0f, player.leftVolume)

        switch("Mute video").assertIsOn().performClick()
        assertEquals(1f, player.leftVolume)
        assertEquals(1f, player.rightVolume)
        // Unmuting also unmutes ads and is saved at once, as the fresh store shows.
        assertFalse(MobileAds.appMuted)
        assertFalse(restarted().muteFlow.value)

        switch("Mute video").performClick()
        assertEquals(0f, player.rightVolume)
        // Muting again sets both the player volume and MobileAds back to muted.
        assertTrue(MobileAds.appMuted)
    }

    @Test
    fun homeGearSettingsChooseThePickerAndOpenFolderAndSurviveRecreation() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Before the gallery switch is turned on, the home screen has no Open saved folder action.
        compose.onNodeWithText("Open saved folder").assertDoesNotExist()
        compose.onNodeWithContentDescription("Settings").performClick()
        val started = shadowOf(home.get()).nextStartedActivity
        assertEquals(SettingActivity::class.java.name, started.component?.className)

        val settings = Robolectric.buildActivity(SettingActivity::class.java, started).setup()
        switch("External video picker").assertIsOn().performClick()
        switch("External gallery").assertIsOff().performClick()
        switch("Save as PNG").assertIsOff().performClick()
        // After recreate the switches must read back their new values; the store below checks that
        // they were also saved.
        settings.recreate()
        switch("External video picker").assertIsOff()
        switch("External gallery").assertIsOn()
        switch("Save as PNG").assertIsOn()
        settings.pause().stop().destroy()
        with(restarted()) {
            assertFalse(externalVideoFinderFlow.value)
            assertTrue(galleryFlow.value)
            assertTrue(pngFlow.value)
        }

        // With the external picker now off, Pick a video starts ACTION_PICK; with the gallery
        // switch on, home now offers Open saved folder.
        compose.onNodeWithText("Pick a video").performClick()
        assertEquals(Intent.ACTION_PICK, shadowOf(home.get()).nextStartedActivity.action)
        compose.onNodeWithText("Open saved folder").performClick()
        val viewer = shadowOf(home.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        assertEquals("image/*", viewer.type)
    }

    @Test
    fun ffmpegRowFollowsSupportAndVersionLineShows() {
        // With only mips supported, the FFmpeg row is hidden while the version line still shows.
        ShadowBuild.setSupportedAbis(arrayOf("mips"))
        val unsupported = Robolectric.buildActivity(SettingActivity::class.java).setup()
        compose.onNodeWithText("Use FFmpeg to get images").assertDoesNotExist()
        compose.onNodeWithText("v11.2.6 (149)").assertExists()
        unsupported.pause().stop().destroy()

        ShadowBuild.setSupportedAbis(arrayOf("arm64-v8a"))
        Robolectric.buildActivity(SettingActivity::class.java).setup()
        // With arm64-v8a the row appears, starting off; turning it on is seen both by
        // app.useFfmpeg() and by a fresh store.
        switch("Use FFmpeg to get images").assertIsOff().performClick()
        assertTrue(app.useFfmpeg())
        assertTrue(restarted().useFfmpegFlow.value)
    }
}
