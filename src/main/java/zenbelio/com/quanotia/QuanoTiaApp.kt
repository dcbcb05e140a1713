package zenbelio.com.quanotia

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import app.settings.SettingsStore
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RewardedAd
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The Application: holds the selected video, the app's one [SettingsStore], pro status (read from
 * the "purchased" setting, which only a completed purchase writes) and the analytics and ads
 * entry points the screens call.
 */
class QuanoTiaApp : Application() {

    companion object {
        private lateinit var instance: QuanoTiaApp

        @JvmStatic
        fun getInstance(): QuanoTiaApp = instance

        /** Adds a banner to [container] and starts loading it; the caller destroys it. */
        @JvmStatic
        fun loadBannerAd(container: FrameLayout?): AdView? {
            val view = bindBanner(container ?: return null) ?: return null
            loadBanner(view, container, container.context.getString(R.string.banner_ad_unit_id_home), container.context)
            return view
        }

        /** A banner view placed in [container], or null for pro users. */
        @JvmStatic
        fun bindBanner(container: FrameLayout): AdView? {
            if (instance.isPro()) return null
            val view = AdView(container.context)
            container.removeAllViews()
            container.addView(view)
            return view
        }

        @JvmStatic
        fun loadBanner(view: AdView, container: FrameLayout, unitId: String, context: Context) {
            view.adUnitId = unitId
            view.loadAd()
        }
    }

    /** The app's one settings store; every screen reads and writes settings through it. */
    lateinit var settings: SettingsStore
        private set
    private lateinit var prefs: android.content.SharedPreferences
    private var selected: Uri? = null
    private var ffmpegError = false
    private var ffmpegAllowed = true
    private var session = false

    override fun onCreate() {
        super.onCreate()
        instance = this
        prefs = getSharedPreferences("settings", Context.MODE_PRIVATE)
        settings = SettingsStore(prefs)
        MobileAds.setAppMuted(settings.muteFlow.value)
        // ML Kit's own start-up provider is not run by every host (Robolectric runs none at start)
        com.google.mlkit.common.sdkinternal.MlKitContext.initializeIfNeeded(this)
    }

    fun isPro(): Boolean = prefs.getBoolean("purchased", false)

    fun selectedUri(): Uri? = selected

    fun setSelectedUri(uri: Uri?) { selected = uri }

    /** Whether the older video host's two tooltips are still to show: stored, true until they have shown once. */
    fun isTooltipPending(): Boolean = prefs.getBoolean("tooltip_pending", true)

    fun setTooltipPending(pending: Boolean) = prefs.edit().putBoolean("tooltip_pending", pending).apply()

    /** Grants [activity] read access to the selected video, when the picker gave a persistable one. */
    fun prepareFor(activity: Activity) {
        val uri = selected ?: return
        if (uri.scheme == "content") {
            runCatching {
                activity.contentResolver.takePersistableUriPermission(uri, android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }
    }

    /** FFmpeg is used when the setting is on and no FFmpeg run has failed since ([setFfmpegAllowed]). */
    fun useFfmpeg(): Boolean = settings.useFfmpegFlow.value && ffmpegAllowed

    fun hasFfmpegError(): Boolean = ffmpegError

    fun setFfmpegError(error: Boolean) { ffmpegError = error }

    fun setFfmpegAllowed(flag: Boolean) { ffmpegAllowed = flag }

    fun logEvent(params: Bundle, name: String) {
        FirebaseAnalytics.getInstance(this).logEvent(name, params)
    }

    fun trackScreen(activity: Activity?, name: String) {
        val params = Bundle()
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, name)
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params)
    }

    fun hasSession(): Boolean = session

    fun startSession() { session = true }

    /** Shows a rewarded ad; [onRewarded] runs only once the ad has rewarded the user. */
    fun watchAd(activity: Activity, onRewarded: () -> Unit) {
        RewardedAd.load(activity) { ad ->
            ad?.show(activity) { onRewarded() }
        }
    }
}
