/*
 * Shows the settings screen with a mute handler and a flag for the FFmpeg option, which is checked
 * once and kept. On each resume it passes the host Activity and "settings" to trackScreen. Muting
 * sets the player volume to 0 or 1 and mutes ads.
 */
package app.dranelio

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.google.android.gms.ads.MobileAds
import zenbelio.com.quanotia.PlaybackManager
import zenbelio.com.quanotia.QuanoTiaApp
import ui.settings.SettingScreen
import zd.FfmpegSupport

@Composable
fun SettingsTab() {
    val context = LocalContext.current
    val app = remember { QuanoTiaApp.getInstance() }
    // Checked once and kept across recompositions.
    val ffmpegSupported = remember { FfmpegSupport.isSupported(context) }

    // The Unit key makes this block run on every resume but not on recomposition; the as? cast
    // gives null when the context is not an Activity.
    LifecycleResumeEffect(Unit) {
        app.trackScreen(context as? Activity, "settings")

        onPauseOrDispose {
            // Nothing to undo on pause or dispose
        }
    }

    SettingScreen(
        onMuteChanged = ::setMuted,
        showFfmpegOption = ffmpegSupported
    )
}

private fun setMuted(
    muted: Boolean
) {
    val volume = if (muted) 0f else 1f
    // When there is no player, only the ads are muted.
    PlaybackManager.getInstance().player?.setVolume(volume, volume)
    MobileAds.setAppMuted(muted)
}
