/*
 * Hosts a video screen whose bottom tab bar swaps fragments between two layouts: a half panel
 * under the video (range, single, custom, slider) and a full main frame that hides the video
 * (gallery, settings). Tab switches post a PanelEvent only when the layout flips between half and
 * full, which isMainPanelVisible tracks. A capture tap goes through requestSave, then
 * runSaveInBackground. That path pauses playback through a PlaybackEvent and shows a dialog, grabs
 * and saves the frame on an IO thread, and then reports the result in a toast back on the main
 * thread. Events from the bus arrive only between onResume and onPause, and a first-run tooltip
 * chain runs from the slider tab to the single tab.
 */
package zenbelio.com.quanotia.activity

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Typeface
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

import de.GrabEvent
import de.PanelEvent
import de.PlaybackEvent
import de.PlayerReadyEvent

import ee.CustomFragment
import ee.GalleryFragment
import ee.RangeFragment
import ee.SliderFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import zenbelio.com.quanotia.R
import zenbelio.com.quanotia.QuanoTiaApp
import zenbelio.com.quanotia.VideoFrameExtractor
import zenbelio.com.quanotia.fragment.SettingFragment
import zenbelio.com.quanotia.fragment.SnapFragmentt

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import zd.PlayerHolder

/**
 * Shares the player through the PlayerHolder singleton and talks to it and to the fragments mostly
 * through EventBus events, not direct calls.
 */
class VideoViewActivity : FragmentActivity() {
    // UI Elements
    
    private lateinit var mainFrame: FrameLayout
    private lateinit var fragmentView: View
    /**
     * Holds the half panel's bottom container; it is shown for the half tabs and hidden for the
     * full ones.
     */
    private lateinit var halfPanel: LinearLayout
    private var progressBar: ProgressBar? = null

    // Menu Icons et Labels
    private var rangeIcon: ImageView? = null
    private var singleIcon: ImageView? = null
    private var settingIcon: ImageView? = null
    private var galleryIcon: ImageView? = null
    private var customIcon: ImageView? = null
    private var sliderIcon: ImageView? = null
    private var homeIcon: ImageView? = null
    
    private var rangeLabel: TextView? = null
    private var singleLabel: TextView? = null
    private var settingLabel: TextView? = null
    private var galleryLabel: TextView? = null
    private var customLabel: TextView? = null
    private var sliderLabel: TextView? = null
    private var homeLabel: TextView? = null

    // Logic
    private var app: QuanoTiaApp = QuanoTiaApp.getInstance()
    /**
     * True while gallery or settings fills the main frame. It starts false because bindViews opens
     * the range panel, so the first switch to a full panel posts PanelEvent(true).
     */
    private var isMainPanelVisible = false
    /**
     * Becomes true when a PlayerReadyEvent arrives and is not reset anywhere in this class.
     */
    private var isPlayerReady = false
    /**
     * The holder itself may exist while its inner player is still null, which is why prepareGrab
     * checks both.
     */
    private var player: PlayerHolder? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Runs on the main thread so dialogs and toasts can be touched directly. onDestroy cancels it,
     * which stops a save that is still running.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_old)
        
        // Initialisation Pub
        MobileAds.initialize(this) { }

        // Must follow setContentView, because bindViews looks up every view and also opens the
        // default range panel.
        bindViews()
        player = PlayerHolder.getInstance()
        
        // Listener sur le bouton de capture
        findViewById<ImageView>(R.id.image_single).setOnClickListener { requestSave() }
        
        // Only the slider tooltip is started here; it starts the single tooltip itself once it is
        // closed.
        if (app.isTooltipPending()) {
            showSliderTooltip()
        }
    }

    /**
     * Besides caching views, this wires the tab clicks, opens the range tab and probes the video
     * frame count.
     */
    private fun bindViews() {
        // Liaison des vues du layout
        progressBar = findViewById(R.id.progressbar)
        rangeIcon = findViewById(R.id.iv_range)
        singleIcon = findViewById(R.id.iv_single)
        settingIcon = findViewById(R.id.iv_setting)
        galleryIcon = findViewById(R.id.iv_gallery)
        customIcon = findViewById(R.id.iv_custom)
        sliderIcon = findViewById(R.id.iv_slider)
        homeIcon = findViewById(R.id.iv_home)

        rangeLabel = findViewById(R.id.txt_range)
        singleLabel = findViewById(R.id.txt_single)
        settingLabel = findViewById(R.id.txt_setting)
        galleryLabel = findViewById(R.id.txt_gallery)
        customLabel = findViewById(R.id.txt_custom)
        sliderLabel = findViewById(R.id.txt_slider)
        homeLabel = findViewById(R.id.tv_home)

        mainFrame = findViewById(R.id.frame_main)
        halfPanel = findViewById(R.id.ll_half)
        fragmentView = findViewById(R.id.frag_video)
        
        // The dialog cannot be cancelled, so it stays up during a save until dismissProgress
        // closes it.
        progressDialog = ProgressDialog(this).apply { setCancelable(false) }

        // Clic Listeners sur les containers (ll_...)
        if (findViewById<LinearLayout>(R.id.ll_range) != null) {
            // All tab listeners hang on the ll_range check, so a layout without that container
            // gets no tab clicks at all.
            findViewById<LinearLayout>(R.id.ll_range).setOnClickListener { showRangePanel() }
            findViewById<LinearLayout>(R.id.ll_single).setOnClickListener { showSinglePanel() }
            findViewById<LinearLayout>(R.id.ll_settings).setOnClickListener { showSettingPanel() }
            findViewById<LinearLayout>(R.id.ll_gallery).setOnClickListener { showGalleryPanel() }
            findViewById<LinearLayout>(R.id.ll_custom).setOnClickListener { showCustomPanel() }
            findViewById<LinearLayout>(R.id.ll_slider)!!.setOnClickListener { showSliderPanel() }
            
            // Finishes this screen before starting the home activity, so Back does not return
            // here.
            findViewById<LinearLayout>(R.id.ll_home).setOnClickListener { 
                finish()
                startActivity(Intent(applicationContext, HomeActivity::class.java)) 
            }
        }

        // Panel par défaut au démarrage
        showRangePanel()

        // Affiche le slider si la vidéo contient plus d'une image (API 28+)
        val sliderContainer = findViewById<LinearLayout>(R.id.ll_slider)
        // The frame-count metadata key exists only from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && sliderContainer != null) {
            val mmr = MediaMetadataRetriever()
            try {
                mmr.setDataSource(QuanoTiaApp.getInstance().applicationContext, app.selectedUri())
                val frameCountStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT)
                // The container is only ever made visible here, never hidden. For example, a count
                // of "1" leaves the layout's own visibility in place. A non-numeric value throws
                // NumberFormatException, which the catch below swallows.
                if (frameCountStr != null && frameCountStr.toInt() > 1) {
                    sliderContainer.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                // Ignorer si erreur lecture métadonnées
            } finally {
                // Runs on both success and failure, so the retriever is always released.
                mmr.release()
            }
        }
    }

    // --- LOGIQUE DE NAVIGATION & TABS ---

    private fun highlightTab(selectedIcon: ImageView?, selectedLabel: TextView?) {
        // Every label and icon is reset to the default colour first, and then only the chosen pair
        // is tinted. Passing nulls leaves every tab in the default colour.
        val defaultColor = resources.getColor(R.color.button_icon_color)
        val activeColor = resources.getColor(R.color.secondaryColor)

        // Reset tous les labels
        rangeLabel?.setTextColor(defaultColor)
        singleLabel?.setTextColor(defaultColor)
        settingLabel?.setTextColor(defaultColor)
        galleryLabel?.setTextColor(defaultColor)
        customLabel?.setTextColor(defaultColor)
        sliderLabel?.setTextColor(defaultColor)
        homeLabel?.setTextColor(defaultColor)

        // Reset tous les icons
        rangeIcon?.setColorFilter(defaultColor)
        singleIcon?.setColorFilter(defaultColor)
        settingIcon?.setColorFilter(defaultColor)
        galleryIcon?.setColorFilter(defaultColor)
        customIcon?.setColorFilter(defaultColor)
        sliderIcon?.setColorFilter(defaultColor)
        homeIcon?.setColorFilter(defaultColor)

        // Appliquer sélection
        selectedLabel?.setTextColor(activeColor)
        selectedIcon?.setColorFilter(activeColor)
    }

    /**
     * Like every show*Panel method, this does nothing in landscape, so tabs cannot change while
     * the video is full screen.
     */
    private fun showRangePanel() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) return
        mainFrame.visibility = View.GONE
        halfPanel.visibility = View.VISIBLE
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_bottom, RangeFragment(), "range")
            .commit()
        // Half tabs keep the video visible above frame_bottom. PanelEvent(false) is posted only
        // when leaving a full panel: range after gallery posts it, while range after single does
        // not.
        fragmentView.visibility = View.VISIBLE
        if (isMainPanelVisible) {
            EventBus.getDefault().post(PanelEvent(false))
            isMainPanelVisible = false
        }
        highlightTab(rangeIcon, rangeLabel)
    }

    private fun showSinglePanel() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) return
        mainFrame.visibility = View.GONE
        halfPanel.visibility = View.VISIBLE
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_bottom, SnapFragmentt(), "single")
            .commit()
        fragmentView.visibility = View.VISIBLE
        if (isMainPanelVisible) {
            EventBus.getDefault().post(PanelEvent(false))
            isMainPanelVisible = false
        }
        highlightTab(singleIcon, singleLabel)
    }

    /**
     * A non-null message, such as the one from a GrabEvent, is passed to the GalleryFragment
     * constructor.
     */
    private fun showGalleryPanel(message: String? = null) {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) return
        mainFrame.visibility = View.VISIBLE
        halfPanel.visibility = View.GONE
        
        val frag = if (message != null) GalleryFragment(message) else GalleryFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_main, frag, "gallery")
            .commit()
            
        // Full panels hide the video view and replace frame_main rather than frame_bottom.
        fragmentView.visibility = View.GONE
        if (!isMainPanelVisible) {
            // The flag is set before posting, so a repeated switch to gallery or settings posts
            // nothing new.
            isMainPanelVisible = true
            EventBus.getDefault().post(PanelEvent(true))
        }
        highlightTab(galleryIcon, galleryLabel)
    }

    private fun showSettingPanel() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) return
        mainFrame.visibility = View.VISIBLE
        halfPanel.visibility = View.GONE
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_main, SettingFragment(), "setting")
            .commit()
        fragmentView.visibility = View.GONE
        if (!isMainPanelVisible) {
            isMainPanelVisible = true
            EventBus.getDefault().post(PanelEvent(true))
        }
        highlightTab(settingIcon, settingLabel)
    }

    /**
     * Follows the same half-panel steps as showRangePanel, with CustomFragment.
     */
    private fun showCustomPanel() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) return
        mainFrame.visibility = View.GONE
        halfPanel.visibility = View.VISIBLE
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_bottom, CustomFragment(), "custom")
            .commit()
        fragmentView.visibility = View.VISIBLE
        if (isMainPanelVisible) {
            EventBus.getDefault().post(PanelEvent(false))
            isMainPanelVisible = false
        }
        highlightTab(customIcon, customLabel)
    }

    /**
     * Follows the same half-panel steps as showRangePanel, with SliderFragment.
     */
    private fun showSliderPanel() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) return
        mainFrame.visibility = View.GONE
        halfPanel.visibility = View.VISIBLE
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_bottom, SliderFragment(), "single")
            .commit()
        fragmentView.visibility = View.VISIBLE
        if (isMainPanelVisible) {
            EventBus.getDefault().post(PanelEvent(false))
            isMainPanelVisible = false
        }
        highlightTab(sliderIcon, sliderLabel)
    }

    // --- LOGIQUE DE SAUVEGARDE ---

    /** Pauses the player and shows the progress; false, with a try-again toast, while there is no player. */
    private fun prepareGrab(): Boolean {
        // The analytics event is logged before the null check, so failed attempts are counted too.
        FirebaseAnalytics.getInstance(QuanoTiaApp.getInstance().applicationContext).logEvent("frame_full_screen", Bundle())
        if (player == null || player?.player == null) {
            Toast.makeText(applicationContext, resources.getString(R.string.try_again), Toast.LENGTH_LONG).show()
            return false
        }
        // Records whether the player was playing before the pause is requested, so wasPlaying
        // reflects the state just before the grab.
        player?.wasPlaying = player?.player!!.isPlaying
        // The pause goes out as a PlaybackEvent and is not called on the player directly; it is
        // posted only when the player is actually playing.
        if (player?.player!!.isPlaying) EventBus.getDefault().post(PlaybackEvent(false))
        showProgress(resources.getString(R.string.grabbing_frames))
        return true
    }

    /**
     * Up to API 29, writing to storage needs WRITE_EXTERNAL_STORAGE. If that permission is
     * missing, this call only asks for it with request code 1 and saves nothing. From API 30 it
     * goes straight to the save.
     */
    fun requestSave() {
        if (Build.VERSION.SDK_INT <= 29 && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
        } else runSaveInBackground()
    }

    /** Saves the frame at the player's position; false when it could not be grabbed or saved. */
    private fun captureCurrentFrame(): Boolean {
        // Runs on Dispatchers.IO when called from runSaveInBackground. Any exception, including a
        // null from the !! reads, is recorded and turned into false.
        try {
            // The frame is taken at the player's current position in milliseconds, for the URI the
            // app has selected.
            val bitmap = VideoFrameExtractor.getFrame(app.selectedUri()!!, player!!.player!!.currentPosition, true)
            if (bitmap != null) {
                val position = player!!.player!!.currentPosition
                // Returns true only when saveFrame returns a non-null result.
                return VideoFrameExtractor.saveFrame(bitmap, position, QuanoTiaApp.getInstance().applicationContext) != null
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return false
    }

    /**
     * The dialog is dismissed before super.onDestroy so no dialog window is left open after the
     * activity is destroyed.
     */
    override fun onDestroy() {
        dismissProgress()
        scope.cancel()
        super.onDestroy()
    }

    /**
     * Does nothing when the dialog is not showing, so the failure and success paths can both call
     * it.
     */
    fun dismissProgress() {
        progressDialog?.let { if (it.isShowing) it.dismiss() }
    }

    /**
     * prepareGrab runs on the main thread because it shows toasts and the dialog. The capture then
     * moves to IO, and the coroutine returns to Main for the result toast.
     */
    fun runSaveInBackground() {
        scope.launch {
            // When there is no player, prepareGrab has already shown the try-again toast and has
            // not opened the dialog, so there is nothing to dismiss here.
            if (!prepareGrab()) return@launch
            // captureCurrentFrame catches every exception, records it to Crashlytics and does not
            // rethrow; it returns whether the frame was saved.
            if (withContext(Dispatchers.IO) { captureCurrentFrame() }) showSaveSuccess()
            else {
                // Closes the dialog that prepareGrab opened before the failure toast is shown.
                dismissProgress()
                Toast.makeText(app.applicationContext, resources.getString(R.string.sorry_wrong), Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun showSaveSuccess() {
        dismissProgress()
        Toast.makeText(app.applicationContext, resources.getString(R.string.photo_saved_gallery), Toast.LENGTH_LONG).show()
    }

    /**
     * The message is set after show, on the same dialog instance that is reused for every save.
     */
    fun showProgress(message: String?) {
        progressDialog?.show()
        progressDialog?.setMessage(message)
    }

    // --- TOOLTIPS ---
    private fun showSliderTooltip() {
        // The pending flag is cleared only after this check, so a layout without the slider
        // container keeps the tooltip pending.
        if (findViewById<View>(R.id.ll_slider) == null) return
        app.setTooltipPending(false)
        FirebaseAnalytics.getInstance(QuanoTiaApp.getInstance().applicationContext).logEvent("tooltip_slider", Bundle())
        TapTargetView.showFor(this,
            TapTarget.forView(findViewById(R.id.ll_slider), resources.getString(R.string.tooltip_slider_title), resources.getString(R.string.tooltip_slider_description))
                .outerCircleColor(R.color.primaryDarkColor).outerCircleAlpha(.96f).targetCircleColor(R.color.white).titleTextSize(20).titleTextColor(R.color.white)
                .descriptionTextSize(15).descriptionTextColor(R.color.secondaryTextColor).textColor(R.color.primaryTextColor).textTypeface(Typeface.SANS_SERIF)
                .dimColor(R.color.black).drawShadow(true).cancelable(false).tintTarget(true).transparentTarget(false).cancelable(true).targetRadius(60),
            object : TapTargetView.Listener() {
                // Clicking the target, cancelling it or dismissing it all lead to the single-tab
                // tooltip.
                override fun onTargetClick(view: TapTargetView) { super.onTargetClick(view); showSingleTooltip() }
                override fun onTargetCancel(view: TapTargetView) { super.onTargetCancel(view); showSingleTooltip() }
                override fun onTargetDismissed(view: TapTargetView, userInitiated: Boolean) { super.onTargetDismissed(view, userInitiated); showSingleTooltip() }
            })
    }

    /**
     * Ends the tooltip chain; its listener starts no further tooltip.
     */
    private fun showSingleTooltip() {
        if (findViewById<View>(R.id.ll_single) == null) return
        FirebaseAnalytics.getInstance(QuanoTiaApp.getInstance().applicationContext).logEvent("tooltip_snapperb", Bundle())
        TapTargetView.showFor(this,
            TapTarget.forView(findViewById(R.id.ll_single), resources.getString(R.string.tooltip_snapper_title), resources.getString(R.string.tooltip_snapper_description))
                .outerCircleColor(R.color.secondaryDarkColor).outerCircleAlpha(.96f).targetCircleColor(R.color.white).titleTextSize(20).titleTextColor(R.color.white)
                .descriptionTextSize(15).descriptionTextColor(R.color.secondaryTextColor).textColor(R.color.primaryTextColor).textTypeface(Typeface.SANS_SERIF)
                .dimColor(R.color.black).drawShadow(true).cancelable(false).tintTarget(true).transparentTarget(false).cancelable(true).targetRadius(60),
            object : TapTargetView.Listener() { override fun onTargetCancel(view: TapTargetView) { super.onTargetCancel(view) } })
    }

    // --- EVENT BUS & CONFIG ---
    @Subscribe
    fun onEvent(event: PlayerReadyEvent) { isPlayerReady = true }

    /**
     * Only type 1 is handled, and it switches to the gallery panel carrying the event's message;
     * any other type is ignored.
     */
    @Subscribe
    fun onEvent(event: GrabEvent) {
        if (event.type == 1) showGalleryPanel(event.message)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape hides the navigation and status bars, while portrait clears all the flags by
        // setting them to 0.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        } else {
            window.decorView.systemUiVisibility = 0
        }
    }

    override fun onPause() {
        super.onPause()
        // Unregisters when the activity leaves the foreground, so panel and grab events are not
        // handled in the background.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        try {
            // A null player or holder throws here and is swallowed, so the instance state is still
            // saved. The position is stored under "time" only when it is greater than 0.
            val position = PlayerHolder.getInstance().player!!.currentPosition
            if (position > 0) outState.putLong("time", position.toLong())
        } catch (e: Exception) { }
        super.onSaveInstanceState(outState)
    }

    companion object
}
