/*
 * Hosts the tabbed main screen: a video fragment view sits above Compose tab content and a Compose
 * tab bar, and both redraw from the shared selectedTab state, which UI callbacks change only
 * through selectTab. onCreate picks the starting tab from saved state, an external-open extra or
 * preferences. It then runs an app-rating check on launch count and days, which may request an
 * in-app review or show a rating dialog. Landscape on a tab whose showsVideo is true switches to
 * enterFullscreen, which hides everything else and moves the snap button; onConfigurationChanged
 * undoes this when leaving landscape and puts the button back where it was. Banner ads load on
 * each resume for non-pro users and are torn down in onDestroy.
 */
package zenbelio.com.quanotia.tabs

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.edit
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.MobileAds
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import media.PlayerManager
import zenbelio.com.quanotia.R
import zenbelio.com.quanotia.QuanoTiaApp
import zenbelio.com.quanotia.fragment.VideoFragment
import navigation.Tab
import onboarding.IntroDialogFragment
import ui.FlashEndListener
import app.alvatix.RangeModel
import app.alvatix.TextChangeHandler

/**
 * Annotated for Hilt, which injects into this activity and supplies the default factory used by
 * the viewModels() delegates below.
 */
@AndroidEntryPoint
class TabActivity : AppCompatActivity() {

    companion object {
        /**
         * Tab index used when neither saved state nor preferences hold one.
         */
        const val DEFAULT_TAB = 0
    }

    /**
     * Compose state holding the current Tab.entries index. Both setContent blocks read intValue,
     * so writing it recomposes the tab content and the tab bar.
     */
    val selectedTab = mutableIntStateOf(DEFAULT_TAB)

    private lateinit var playerManager: PlayerManager
    /**
     * Controller returned by QuanoTiaApp.loadBannerAd in onResume, which destroys the previous one
     * first; onDestroy calls its destroy() and clears the field.
     */
    private var adController: com.google.android.gms.ads.AdView? = null
    /**
     * Banner container looked up in onResume. enterFullscreen hides it, and onConfigurationChanged
     * shows it again only for non-pro users.
     */
    private var adViewRoot: FrameLayout? = null

    /**
     * Becomes true after the ad container's first global layout; while it is false, each non-pro
     * resume adds another layout listener.
     */
    private var adsRequested = false
    private var contentView: ComposeView? = null
    private var tabBarView: ComposeView? = null
    private var currentTabIndex = 0
    private var previousTab = -1
    private var floatingButton: FloatingActionButton? = null
    private var snapButton: ImageView? = null
    private var fragVideoView: View? = null
    private var videoFragment: VideoFragment? = null
    /**
     * Parent and child index the snap button had before enterFullscreen moved it;
     * onConfigurationChanged reinserts the button there.
     */
    private var snapButtonParent: ViewGroup? = null
    private var snapButtonIndex = 0

    private val mainViewModel: RangeModel by viewModels()
    private val fpsTextHandler: TextChangeHandler by viewModels()


    /**
     * Replaces the video container view that selectTab shows or hides and that fullscreen toggling
     * resizes; onCreate first sets it from R.id.frag_video.
     */
    fun setVideoView(view: View?) {
        this.fragVideoView = view
    }

    /**
     * Runs when the activity handles a configuration change itself instead of being recreated.
     * Landscape on a video tab goes fullscreen; every other case restores the normal layout,
     * undoing each change enterFullscreen made.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val tab = Tab.entries[selectedTab.intValue]

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && tab.showsVideo) {
            enterFullscreen()
        } else {
            // Reverses enterFullscreen: content fits inside the system bars again and the bars are
            // shown.
            WindowCompat.setDecorFitsSystemWindows(window, true)
            val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
            windowInsetsController.show(WindowInsetsCompat.Type.systemBars())

            // ll_half's parent gets the theme background back and ll_half itself turns
            // transparent, replacing the black both were given in fullscreen.
            val ll_half = findViewById<View?>(R.id.ll_half)
            (ll_half?.parent as? ViewGroup)?.setBackgroundColor(
                resources.getColor(R.color.background, theme)
            )
            findViewById<View?>(R.id.ll_half)?.setBackgroundColor(Color.TRANSPARENT)

            // Brings the snap button back from its fullscreen place: it is removed from its
            // current parent, stripped of the snap background and padding, resized and hidden,
            // then put back into the parent recorded by enterFullscreen.
            snapButton?.let { btn ->
                (btn.parent as? ViewGroup)?.removeView(btn)
                btn.setBackgroundColor(Color.TRANSPARENT)
                btn.setPadding(0, 0, 0, 0)
                // 48dp converted to pixels; at density 2.0 this is 96 x 96 px.
                btn.layoutParams = LinearLayout.LayoutParams(
                    (48 * resources.displayMetrics.density).toInt(),
                    (48 * resources.displayMetrics.density).toInt()
                )
                btn.visibility = View.GONE
                snapButtonParent?.let { parent ->
                    val idx = snapButtonIndex.coerceAtMost(parent.childCount)
                    parent.addView(btn, idx)
                }
            }

            tabBarView?.visibility = View.VISIBLE
            contentView?.visibility = View.VISIBLE
            floatingButton?.visibility = View.VISIBLE
            // Ads come back only for non-pro users; for pro users the container stays gone.
            adViewRoot?.visibility = if (QuanoTiaApp.getInstance().isPro()) View.GONE else View.VISIBLE

            // The video container returns to full width and content height, undoing the
            // MATCH_PARENT height set in fullscreen.
            fragVideoView?.let { view ->
                view.layoutParams = view.layoutParams?.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }

            // Reset inner video container
            val clVideo = videoFragment?.view?.findViewById<View>(R.id.cl_video_parent)
            // 300dp in pixels for the inner video container; at density 2.75 this is 825 px.
            val heightPx = (300 * resources.displayMetrics.density).toInt()
            clVideo?.let { view ->
                view.layoutParams = view.layoutParams?.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = heightPx
                }
            }
            videoFragment?.view?.setBackgroundColor(
                resources.getColor(R.color.background, theme)
            )
            clVideo?.setBackgroundColor(Color.BLACK)
        }
    }

    /**
     * Single path for tab changes coming from the Compose callbacks. Selecting the same index
     * returns early, so the visibility, orientation and preference work is not repeated.
     */
    fun selectTab(index: Int) {
        if (selectedTab.intValue == index) return
        // Writing the state recomposes both ComposeViews.
        selectedTab.intValue = index

        val tab = Tab.entries[index]
        // Only tabs with showsVideo keep the video view visible.
        fragVideoView?.visibility = if (tab.showsVideo) View.VISIBLE else View.GONE
        // Leaving a video tab releases any orientation request, so the system chooses the
        // orientation again.
        if (!tab.showsVideo) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED


        // Persist last selected tab (excluding GALLERY, SETTINGS, BEST)
        if (tab != Tab.GALLERY && tab != Tab.SETTINGS && tab != Tab.BEST) {
            // Written to video_editing_prefs and read back by onCreate when neither saved state
            // nor the external-open extra decides the tab.
            getSharedPreferences("video_editing_prefs", MODE_PRIVATE)
                .edit().putInt("last_selected_tab", index).apply()
        }
    }

    fun scheduleUiRefresh() {
        runOnUiThread {
        }
    }

    fun scheduleUiReset() {
        runOnUiThread {
        }
    }

    /**
     * Registered during construction, which meets the rule that activity result launchers must be
     * registered before the activity starts. The floating button uses it to open
     * GoingProActivity.
     */
    private val resultLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
    ) {
    }

    /**
     * Gives visible feedback on the video view when the snap button is tapped; does nothing if the
     * video fragment was not found.
     */
    fun pulseVideoView() {
        val fragment = videoFragment ?: run {
            return
        }

        // Show immediately
        fragment.flashView?.visibility = View.VISIBLE

        // Flash the view once
        val pulse = AlphaAnimation(0f, 1f).apply {
            // Fades from 0 to 1 over 100 ms, then one reversed repeat fades back to 0, so the
            // flash lasts 200 ms. The listener built from the fragment receives the animation's
            // events.
            duration = 100
            repeatCount = 1
            repeatMode = Animation.REVERSE
            setAnimationListener(FlashEndListener(fragment))
        }
        fragment.flashView?.startAnimation(pulse)
    }

    @SuppressLint("StateFlowValueCalledInComposition")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // AdMob
        MobileAds.initialize(this) { }

        playerManager = PlayerManager
        editingApp = QuanoTiaApp.getInstance()

        setContentView(R.layout.activity_tab)

        // Video fragment
        fragVideoView = findViewById(R.id.frag_video)
        // Non-null cast: onCreate throws if R.id.frag_video does not hold a VideoFragment.
        videoFragment = supportFragmentManager
            .findFragmentById(R.id.frag_video) as VideoFragment

        // Compose tab content
        contentView = findViewById(R.id.compose_content)

        tabBarView = findViewById(R.id.compose_tab_bar)

        val progressBar = findViewById<ProgressBar?>(R.id.progressbar)

        // Restore last selected tab
        val isExternalOpen = intent.getBooleanExtra("opened_externally", false)
        // Priority is saved instance state first, then an external open, which logs an analytics
        // event and picks the SNAP tab, then the last tab persisted by selectTab. For example, a
        // recreated activity uses its saved tab even when opened externally.
        val restoredTab = when {
            savedInstanceState != null -> savedInstanceState.getInt("selected_tab", DEFAULT_TAB)
            isExternalOpen -> {
                FirebaseAnalytics.getInstance(this)
                    .logEvent("external_open_snap_tab", Bundle())
                Tab.SNAP.ordinal
            }
            else -> getSharedPreferences("video_editing_prefs", MODE_PRIVATE)
                .getInt("last_selected_tab", DEFAULT_TAB)
        }
        // Clamped to the first and last valid Tab indices; the result is the index actually used
        // below.
        val safeRestoredTab = restoredTab.coerceIn(0, Tab.entries.size - 1)
        // Set directly rather than through selectTab, so no preference is written and the
        // same-index early return cannot skip the setup that follows.
        selectedTab.intValue = safeRestoredTab

        val initialTab = Tab.entries[safeRestoredTab]
        fragVideoView?.visibility = if (initialTab.showsVideo) View.VISIBLE else View.GONE

        if (!initialTab.showsVideo) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        contentView?.apply {
            // Composition is disposed with the view tree's lifecycle rather than on window
            // detachment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                    // Reads selectedTab.intValue inside the composition, so each selectTab call
                    // recomposes this content.
                    MainContent(
                        mainViewModel = mainViewModel,
                        selectedTab = selectedTab.intValue,
                        videoView = fragVideoView,
                        onTabSelected = { index ->
                            selectTab(index)
                        }
                    )
            }
        }

        tabBarView?.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                    // Like the content above, the bar reads selectedTab and reports taps through
                    // selectTab.
                    TabSelector(selectedTab.intValue) { index ->
                        selectTab(index)
                    }
            }
        }

        // rating dialog
        val ratingDialog = sf.b_2()
        // The rating dialog and its options are filled in by field assignment. options is attached
        // as ratingDialog.c and is later passed as the DialogOptions argument if the library
        // dialog is shown.
        ratingDialog.a = this

        val options = uf.e_2()
        options.x = tf.a_2(R.string.rating_dialog_button_rate_later)
        options.y = vf.a_2.THREE
        options.C = R.string.rating_dialog_overview_title
        options.D = rb.f_2()
        options.E = R.string.rating_dialog_store_title
        options.F = R.string.rating_dialog_store_message
        options.G = tf.a_2(R.string.rating_dialog_store_button_rate_now)
        options.H = R.string.rating_dialog_feedback_title
        options.I = tf.a_2(R.string.rating_dialog_feedback_button_cancel)
        options.J = R.string.rating_dialog_feedback_mail_message
        options.K = tf.a_2(R.string.rating_dialog_feedback_mail_button_send)
        options.L = R.string.rating_dialog_feedback_custom_message
        options.M = rb.f_2()

        ratingDialog.c = options

        // Each threshold is logged and then written to the awesome_app_rate preferences: 5 minimum
        // launches, 7 minimum days, and 10 launches and 10 days before showing again.
        Log.v(
            "awesome_app_rating",
            getString(
                R.string.rating_dialog_log_preference_minimum_launch_times_set,
                5
            )
        )
        getSharedPreferences("awesome_app_rate", MODE_PRIVATE)
            .edit {
                putInt(
                    "minimum_launch_times",
                    5
                )
            }

        Log.v(
            "awesome_app_rating",
            getString(
                R.string.rating_dialog_log_preference_minimum_days_set,
                7
            )
        )
        getSharedPreferences("awesome_app_rate", MODE_PRIVATE)
            .edit {
                putInt(
                    "minimum_days",
                    7
                )
            }

        Log.v(
            "awesome_app_rating",
            getString(
                R.string.rating_dialog_log_preference_minimum_launch_times_to_show_again_set,
                10
            )
        )
        getSharedPreferences("awesome_app_rate", MODE_PRIVATE)
            .edit {
                putInt(
                    "minimum_launch_times_to_show_again",
                    10
                )
            }

        Log.v(
            "awesome_app_rating",
            getString(
                R.string.rating_dialog_log_preference_minimum_days_to_show_again_set,
                10
            )
        )
        getSharedPreferences("awesome_app_rate", MODE_PRIVATE)
            .edit { putInt("minimum_days_to_show_again", 10) }

        // A review manager built from the application context, falling back to the activity, is
        // attached as ratingDialog.b. options.N is set true here, and the check below reads it to
        // choose the in-app review branch.
        val reviewManager = ReviewManagerFactory.create(applicationContext ?: this)
        ratingDialog.b = reviewManager
        options.N = true
        Log.i("awesome_app_rating", getString(R.string.rating_dialog_log_use_in_app_review))
        options.y = vf.a_2.FOUR
        // The logged threshold is 8 / 2.0f, which is 4.0.
        Log.d(
            "awesome_app_rating",
            getString(R.string.rating_dialog_log_set_rating_threshold, 8 / 2.0f)
        )
        options.O = { }

        // launch times and date checker
        run {
            // The block runs inside run so that each failed condition can leave with return@run
            // while onCreate continues.
            val TAG = "awesome_app_rating"

            // If a dialog already exists under this tag, for example one restored by the fragment
            // manager, the check stops before the launch counter is touched.
            if (supportFragmentManager.findFragmentByTag(
                    "AwesomeAppRatingDialog"
                ) != null
            ) {
                Log.i(
                    TAG,
                    getString(R.string.rating_dialog_log_stop_checking_conditions)
                )
                return@run
            }

            Log.d(TAG, getString(R.string.rating_dialog_log_app_launch_counted))

            // App launched one more time.
            val launchTimes = getSharedPreferences(
                "awesome_app_rate",
                MODE_PRIVATE
            )
                .getInt("launch_times", 0) + 1
            getSharedPreferences("awesome_app_rate", MODE_PRIVATE)
                .edit { putInt("launch_times", launchTimes) }
            Log.v(
                TAG,
                getString(
                    R.string.rating_dialog_log_preference_launch_times_increased,
                    launchTimes
                )
            )
            Log.i(
                TAG,
                getString(R.string.rating_dialog_log_conditions_checker_checking)
            )

            // The flags and the first-launch timestamp are read from the awesome_app_rate
            // preferences; -1 marks a timestamp that was never stored.
            val isDialogAgreed = getSharedPreferences("awesome_app_rate", MODE_PRIVATE)
                .getBoolean(
                    "dialog_agreed", false
                )
            val isDoNotShowAgain = getSharedPreferences("awesome_app_rate", MODE_PRIVATE)
                .getBoolean(
                    "dialog_do_not_show_again", false
                )
            var currentTimestamp =
                getSharedPreferences("awesome_app_rate", MODE_PRIVATE)
                    .getLong("timestamp", -1L)

            // Check first launch date
            if (currentTimestamp == -1L) {
                Log.d(
                    TAG,
                    getString(R.string.rating_dialog_log_preference_initial_timestamp_set)
                )
                // On the first check the current time becomes the reference date, so daysBetween
                // is 0 on this run.
                currentTimestamp = System.currentTimeMillis()
                getSharedPreferences("awesome_app_rate", MODE_PRIVATE)
                    .edit {
                        putLong(
                            "timestamp",
                            currentTimestamp
                        )
                    }
            }

            val isShowLaterClicked = getSharedPreferences("awesome_app_rate", MODE_PRIVATE)
                .getBoolean("dialog_show_later", false)
            val currentDate = Date(System.currentTimeMillis())
            val firstDate = Date(currentTimestamp)
            // Whole days since the stored timestamp, truncated: 2.9 days gives 2.
            val daysBetween = TimeUnit.MILLISECONDS.toDays(
                currentDate.time - firstDate.time
            )

            Log.v(
                TAG,
                getString(
                    R.string.rating_dialog_log_conditions_checker_dialog_agreed,
                    isDialogAgreed
                )
            )
            Log.v(
                TAG,
                getString(
                    R.string.rating_dialog_log_conditions_checker_dont_show_again,
                    isDoNotShowAgain
                )
            )

            // If the user chose to be reminded later, the show-again thresholds apply (14 days and
            // 5 launches when unset); otherwise the first-time thresholds apply (3 days and 5
            // launches when unset).
            if (isShowLaterClicked) {
                Log.d(
                    TAG,
                    getString(R.string.rating_dialog_log_conditions_checker_show_later_button_clicked)
                )
                Log.v(
                    TAG,
                    getString(
                        R.string.rating_dialog_log_conditions_checker_later_button_days_between,
                        daysBetween
                    )
                )
                Log.d(
                    TAG,
                    getString(R.string.rating_dialog_log_conditions_checker_no_custom_condition_to_show_again)
                )

                // Any one condition blocks the prompt: the agreed flag, the do-not-show-again
                // flag, too few days or too few launches. For example, 12 days against a minimum
                // of 10 and 11 launches against 10 lets the prompt through.
                if (isDialogAgreed || isDoNotShowAgain
                    || daysBetween < getSharedPreferences("awesome_app_rate", MODE_PRIVATE).getInt("minimum_days_to_show_again", 14)
                    || getSharedPreferences("awesome_app_rate", MODE_PRIVATE).getInt("launch_times", 0) <
                    getSharedPreferences("awesome_app_rate", MODE_PRIVATE).getInt("minimum_launch_times_to_show_again", 5)
                ) {
                    Log.i(
                        TAG,
                        getString(R.string.rating_dialog_log_dont_show_rating_dialog_now)
                    )
                    return@run
                }
            } else {
                Log.d(
                    TAG,
                    getString(R.string.rating_dialog_log_conditions_checker_no_custom_condition)
                )
                Log.v(
                    TAG,
                    getString(
                        R.string.rating_dialog_log_conditions_checker_days_between,
                        daysBetween
                    )
                )
                Log.d(
                    TAG,
                    getString(R.string.rating_dialog_log_conditions_checker_later_button_not_clicked)
                )

                // For example, daysBetween of 8 against a minimum_days of 7 still returns here if
                // launch_times is 4 against a minimum_launch_times of 5.
                if (isDialogAgreed || isDoNotShowAgain
                    || daysBetween < getSharedPreferences("awesome_app_rate", MODE_PRIVATE).getInt("minimum_days", 3)
                    || getSharedPreferences("awesome_app_rate", MODE_PRIVATE).getInt("launch_times", 0) <
                    getSharedPreferences("awesome_app_rate", MODE_PRIVATE).getInt("minimum_launch_times", 5)
                ) {
                    Log.i(
                        TAG,
                        getString(R.string.rating_dialog_log_dont_show_rating_dialog_now)
                    )
                    return@run
                }
            }

            Log.i(
                TAG,
                getString(R.string.rating_dialog_log_show_rating_dialog_now)
            )

            // When N is set, the in-app review path runs; otherwise the rating dialog is shown
            // with options as its arguments.
            if (options.N) {
                Log.i(
                    TAG, getString(R.string.rating_dialog_log_show_in_app_review)
                )
                val manager = ratingDialog.b
                if (manager != null) {
                    val reviewTask = manager.requestReviewFlow()
                    // The task gets a listener built from ratingDialog. A missing task or manager
                    // is reported through ratingDialog.a with the "review manager is null" string.
                    if (reviewTask != null) {
                        reviewTask.addOnCompleteListener(sf.a_2(ratingDialog, 0))
                    } else {
                        ratingDialog.a(
                            getString(R.string.rating_dialog_log_in_app_review_review_manager_is_null)
                        )
                    }
                } else {
                    ratingDialog.a(
                        getString(R.string.rating_dialog_log_in_app_review_review_manager_is_null)
                    )
                }
            } else {
                Log.d(
                    TAG, getString(R.string.rating_dialog_log_show_library_dialog)
                )
                // The options go into a Bundle under DialogOptions, so they must be Serializable.
                // The tag matches the one checked at the top of this block, so while this dialog
                // exists later launches stop before counting.
                val rateDialog = uf.g_2()
                val args = Bundle()
                args.putSerializable("DialogOptions", options)
                rateDialog.arguments = args
                rateDialog.show(supportFragmentManager, "AwesomeAppRatingDialog")
            }
        }

        // Non-null cast: throws if R.id.image_single is absent. Tapping the button flashes the
        // video view and takes the SNAP tab's snap.
        snapButton = findViewById<View>(R.id.image_single) as ImageView
        val snapController by viewModels<app.alvatix.SnapController>()
        snapButton?.setOnClickListener { pulseVideoView(); snapController.snap() }

        floatingButton = findViewById(R.id.floating_action_button)
        floatingButton?.setOnClickListener {
            // Opens GoingProActivity through the launcher registered at construction.
            resultLauncher.launch(Intent(this, zenbelio.com.quanotia.billing.GoingProActivity::class.java))
        }

        // Sets the initial window state for the current orientation, matching
        // onConfigurationChanged. Landscape on a non-video tab and an undefined orientation leave
        // the window untouched.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            && Tab.entries[selectedTab.intValue].showsVideo) {
            enterFullscreen()
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {

            WindowCompat.setDecorFitsSystemWindows(window, true)
            val decorView = window.decorView
            val windowInsetsController = WindowInsetsControllerCompat(window, decorView)
            windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
        }

        // Back does not finish the activity: it starts the home screen in a new task and leaves
        // this activity in the background.
        onBackPressedDispatcher.addCallback(this) {
            val intent = Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_HOME)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(intent)
        }

        // First launch intro modal
        val prefs = getSharedPreferences("video_editing_prefs", MODE_PRIVATE)
        // The flag is written before the dialog is shown, so the intro appears at most once even
        // if it is dismissed or the app exits while it is open.
        if (!prefs.getBoolean("intro_shown", false)) {
            prefs.edit().putBoolean("intro_shown", true).apply()
            IntroDialogFragment().show(supportFragmentManager, "intro")
        }

        lifecycleScope.launch {
            // drop(1) skips the first emission (the current value, for a state flow), so only
            // later width changes call scheduleUiRefresh. Collection stops with lifecycleScope.
            mainViewModel.frameMaximumWidth.drop(1).collect{ scheduleUiRefresh() }
        }
        lifecycleScope.launch {
            mainViewModel.frameMinimumWidth.drop(1).collect{ scheduleUiRefresh() }
        }

    }

    /**
     * Makes the video fill the screen. Content draws behind the system bars, which stay hidden
     * until swiped in, and the backgrounds turn black. The tab bar, content, floating button and
     * ads are hidden, the video views are stretched, and the snap button is placed as an overlay.
     */
    fun enterFullscreen() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        // A swipe from the screen edge shows the bars for a short time, after which they hide
        // again.
        controller.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        // Ensure content area is fully opaque black
        findViewById<View?>(android.R.id.content)?.setBackgroundColor(Color.BLACK)

        // ll_half's parent is looked up once here; the snap button is added to it below.
        val halfParent = findViewById<View?>(R.id.ll_half)?.parent as? ViewGroup
        halfParent?.setBackgroundColor(Color.BLACK)
        findViewById<View?>(R.id.ll_half)?.setBackgroundColor(Color.BLACK)

        // Hide all views except the video
        tabBarView?.visibility = View.GONE
        contentView?.visibility = View.GONE
        floatingButton?.visibility = View.GONE
        adViewRoot?.visibility = View.GONE

        // Only the video fills the entire screen in landscape
        fragVideoView?.let { view ->
            view.layoutParams = view.layoutParams?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

        val clVideo = videoFragment?.view?.findViewById<View>(R.id.cl_video_parent)
        clVideo?.let { view ->
            view.layoutParams = view.layoutParams?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

        videoFragment?.view?.setBackgroundColor(Color.BLACK)
        clVideo?.setBackgroundColor(Color.BLACK)

        // Move the snap button into ll_half's parent, remembering its old place
        //    - Use RelativeLayout params so we can align to the end vertically.
        snapButton?.let { btn ->
            // Remove from old parent
            (btn.parent as? ViewGroup)?.let { oldParent ->
                snapButtonParent = oldParent
                // The recorded parent and index are what onConfigurationChanged uses to reinsert
                // the button when fullscreen ends.
                snapButtonIndex = oldParent.indexOfChild(btn)
                oldParent.removeView(btn)
            }

            // Frame the button with the snap background
            val sizeDp = 64
            // 64dp square, centred vertically and aligned to the parent's end with a 24dp end
            // margin; at density 3.0 that is 192 px with a 72 px margin.
            val params = RelativeLayout.LayoutParams(
                (sizeDp * resources.displayMetrics.density).toInt(),
                (sizeDp * resources.displayMetrics.density).toInt()
            ).apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
                addRule(RelativeLayout.ALIGN_PARENT_END)
                marginEnd = (24 * resources.displayMetrics.density).toInt()
            }
            btn.layoutParams = params
            btn.setBackgroundResource(R.drawable.bg_snap_button)
            // 14dp of padding on each side keeps the icon inside the snap background; that is 42
            // px at density 3.0.
            val pad = (14 * resources.displayMetrics.density).toInt()
            btn.setPadding(pad, pad, pad, pad)

            halfParent?.addView(btn)
            btn.visibility = View.VISIBLE
            // bringToFront moves the button last among its siblings, so it draws over the video.
            btn.bringToFront()
        }
    }

    /**
     * Set in onCreate from QuanoTiaApp.getInstance(); reading it before then throws.
     */
    lateinit var editingApp: QuanoTiaApp

    /**
     * Runs on every resume so a change in pro status takes effect: non-pro users get a banner
     * loaded into adViewRoot, while pro users have the container hidden.
     */
    override fun onResume() {
        super.onResume()
        val app = QuanoTiaApp.getInstance()
        if (!app.isPro()) {
            // Show ads
            adViewRoot = findViewById(R.id.adViewRoot)
            // Each non-pro resume destroys the previous banner and loads a new one into adController.
            adController?.destroy()
            adController = QuanoTiaApp.loadBannerAd(adViewRoot)

            if (!adsRequested) {
                adViewRoot?.viewTreeObserver?.addOnGlobalLayoutListener {
                    adsRequested = true
                }
            }
        } else {
            // Hide ads
            adViewRoot = findViewById(R.id.adViewRoot)
            adViewRoot?.visibility = View.GONE
        }
    }

    /**
     * Clears the banner container's children and calls destroy() on the ad controller, then drops
     * both references before super.onDestroy.
     */
    override fun onDestroy() {
        scheduleUiReset()
        adViewRoot?.apply {
            removeAllViews()
        }
        adViewRoot = null
        adController?.destroy()
        adController = null
        super.onDestroy()
    }

    // ── RANGE tab: the range it hands over, extraction progress, the saved images ──

    /** The range (ms) the RANGE tab last handed over; 0 and 0 mean the whole video. */
    private var rangeStartMs = 0
    private var rangeEndMs = 0
    private var progressMessage: com.google.android.material.snackbar.Snackbar? = null

    fun setRangeStart(startMs: Int) { rangeStartMs = startMs }

    fun setRangeEnd(endMs: Int) { rangeEndMs = endMs }

    fun rangeStart(): Int = rangeStartMs

    fun rangeEnd(): Int = rangeEndMs

    /** Shows the progress bar, with [message] until the next one. */
    fun showProgress(message: String) {
        findViewById<View?>(R.id.progressbar)?.visibility = View.VISIBLE
        showMessage(message)
    }

    /** Shows [message] while the progress lasts, in place of the previous one. */
    fun showMessage(message: String) {
        progressMessage?.setText(message) ?: run {
            progressMessage = com.google.android.material.snackbar.Snackbar.make(
                findViewById(R.id.ll_half), message, com.google.android.material.snackbar.Snackbar.LENGTH_INDEFINITE
            ).also { it.show() }
        }
    }

    /** Hides the progress bar and its message. */
    fun resetProgress() {
        findViewById<View?>(R.id.progressbar)?.visibility = View.GONE
        progressMessage?.dismiss()
        progressMessage = null
    }

    /**
     * Opens the saved images: the saved file [savedName] in the device's viewer when the
     * external-gallery setting is on, else the GALLERY tab.
     */
    fun openFolder(savedName: String?) {
        if (QuanoTiaApp.getInstance().settings.galleryFlow.value && !savedName.isNullOrEmpty()) {
            val file = java.io.File(zenbelio.com.quanotia.VideoFrameExtractor.outputDir(this), savedName)
            val uri = zenbelio.com.quanotia.VideoFrameExtractor.contentUri(this, file)
            startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        } else {
            selectTab(Tab.GALLERY.ordinal)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved under the key that onCreate reads first on recreation.
        outState.putInt("selected_tab", selectedTab.intValue)
        // Save the player's current time
        try {
            val player = PlayerManager.player
            val timeMs = player?.currentPosition ?: 0
            // A player time is stored only when it is positive; a missing player gives 0 and
            // stores nothing.
            if (timeMs > 0) {
                outState.putLong("time", timeMs.toLong())
            }
        } catch (_: Exception) {
            // Ignored
        }
        super.onSaveInstanceState(outState)
    }

}
