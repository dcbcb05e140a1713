package app.dranelio

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.google.android.gms.ads.MobileAds
import zenbelio.com.quanotia.AppPreferences
import zenbelio.com.quanotia.PlaybackManager
import zenbelio.com.quanotia.QuanoTiaApp
import ui.settings.SettingScreen

@Composable
fun SettingsTab() {
    val context = LocalContext.current
    val app = remember { QuanoTiaApp.getInstance() }
    // Read once and kept across recompositions, so later changes to the stored preference are not
    // picked up while this stays composed.
    val muted = remember { AppPreferences.isMuted(context) }

    LifecycleResumeEffect(Unit) {
        // A non-Activity context passes null instead of throwing.
        app.onScreenResumed(context as? Activity, "settings")

        onPauseOrDispose {
            // Nothing to undo on pause or dispose
        }
    }

    SettingScreen(
        onMutedChange = ::setMuted,
        muted = muted
    )
}

private fun setMuted(
    muted: Boolean
) {
    // Passes 0f when muted and 1f otherwise; skipped when there is no player.
    PlaybackManager.getInstance().getPlayer()?.f(if (muted) 0f else 1f)
    MobileAds.b(muted)
}
