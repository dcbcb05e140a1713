/*
 * Drives a Compose tab where the user picks a start and end time in the loaded video and extracts
 * frames from that range. RangeTab configures the timeline from the player's media info on first
 * composition and again on every mediaInfoFlow emission, and hands the trim values back to a
 * TabActivity host when the tab pauses. Extraction runs from the screen's extract callback through
 * a storage permission check, input and busy checks and a confirmation above 100 frames into
 * viewModel.startExport. Its start, per-frame, finish and cancel callbacks share the file-level
 * resumePlayback flag, so the start callback must run before finish or cancel. Actions passed to
 * requirePro run at once for pro users; otherwise they run only after the paywall's ad path.
 */
package app.dranelio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ikovac.timepickerwithseconds.MyTimePickerDialog
import frame.preview.VideoEditViewModel
import zenbelio.com.quanotia.R
import zenbelio.com.quanotia.QuanoTiaApp
import zenbelio.com.quanotia.VideoPlayer
import ui.range.RangeScreen
import java.util.concurrent.TimeUnit

/**
 * Requires the composition's context to be an Activity; the unchecked cast throws
 * ClassCastException otherwise.
 */
internal fun extractFromContext(
        context: android.content.Context,
        viewModel: frame.preview.VideoEditViewModel,
        activity: zenbelio.com.quanotia.tabs.TabActivity?,
        app: zenbelio.com.quanotia.QuanoTiaApp,
        player: zenbelio.com.quanotia.VideoPlayer
) = checkStoragePermission(context as android.app.Activity, viewModel, activity, app, player)

/**
 * Hosts the range screen and wires each of its callbacks to the helper functions below.
 */
@Composable
fun RangeTab() {
    val viewModel: VideoEditViewModel = viewModel()
    val context = LocalContext.current
    // These remember blocks have no keys, so the singletons and the pro flag are read once and
    // kept while the tab stays composed; a change in pro status during that time does not update
    // showAdvanced.
    val app = remember { QuanoTiaApp.getInstance() }
    val player = remember { VideoPlayer.getInstance() }
    val isPro = remember { app.isPro() }
    // This is null when the host is not a TabActivity (the older video host). The slider handoff
    // then does nothing, the timeline starts as the whole video and the gallery link posts GrabEvent.
    val activity = context as? zenbelio.com.quanotia.tabs.TabActivity

    // Loads the timeline only on the first composition.
    remember {
        loadDuration(player, activity, viewModel)
        true
    }

    // Every mediaInfoFlow emission reconfigures the timeline. This covers media whose info was not
    // ready at first composition.
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the collector starts once and is cancelled when the tab leaves
        // composition.
        player.mediaInfoFlow().collect { initRange(player, activity, viewModel) }
    }

    // The block runs on every resume, so the player is reactivated, the screen is tracked and a
    // missing session is started each time the tab comes back.
    LifecycleResumeEffect(Unit) {
        player.setActive(true)
        app.trackScreen(context as? android.app.Activity, "range")
        if (!app.hasSession()) app.startSession()
        // Hands the current range back to the activity when leaving the tab.
        onPauseOrDispose {
            activity?.setRangeStart(viewModel.trimStartFlow.value)
            activity?.setRangeEnd(viewModel.trimEndFlow.value)
        }
    }

    // requirePro hands the gated action to checkProAndRun, and onDismissResult leads to
    // openGallery.
    RangeScreen(
        viewModel = viewModel,
        showAdvanced = isPro,
        onExtract = { extractFromContext(context, viewModel, activity, app, player) },
        onStartClick = { showStartTimePicker(app, viewModel, context) },
        onEndClick = { showEndTimePicker(app, viewModel, context) },
        onFfmpegChanged = { applyFfmpegAllowed(app, it) },
        onDismissResult = { openGallery(app, activity, viewModel) },
        requirePro = { checkProAndRun(app, context, it) }
    )
}

/**
 * Splits the current trim start into picker fields. Example: 3,725,000 ms gives hours 1, minutes
 * 62 % 60 = 2 and seconds 3725 % 60 = 5. Hours are not wrapped, so a start past 24 hours passes an
 * hour above 23.
 */
internal fun showStartTimePicker(
        app: zenbelio.com.quanotia.QuanoTiaApp,
        viewModel: frame.preview.VideoEditViewModel,
        context: android.content.Context
) {
    app.logEvent(android.os.Bundle(), "range_start_time_tap")
    val startMillis = viewModel.trimStartFlow.value.toLong()
    val activity = context as android.app.Activity
    val unit = TimeUnit.MILLISECONDS
    MyTimePickerDialog(
        activity,
        { _, h, m, s -> applyStartTime(viewModel, h, m, s) },
        unit.toHours(startMillis).toInt(),
        (unit.toMinutes(startMillis) % 60).toInt(),
        (unit.toSeconds(startMillis) % 60).toInt(),
        true
    ).show()
}

/**
 * The picker's view argument is dropped; only hour, minute and second reach
 * VideoEditViewModel.toMillis and then setTrimStart.
 */
private fun applyStartTime(viewModel: frame.preview.VideoEditViewModel, h: Int, m: Int, s: Int) {
    viewModel.setTrimStart(frame.preview.VideoEditViewModel.toMillis(h, m, s))
}

/**
 * Mirrors showStartTimePicker for the trim end, with the same hour, minute and second split and
 * the same unwrapped hours.
 */
internal fun showEndTimePicker(
        app: zenbelio.com.quanotia.QuanoTiaApp,
        viewModel: frame.preview.VideoEditViewModel,
        context: android.content.Context
) {
    app.logEvent(android.os.Bundle(), "range_end_time_tap")
    val endMillis = viewModel.trimEndFlow.value.toLong()
    val activity = context as android.app.Activity
    val unit = TimeUnit.MILLISECONDS
    MyTimePickerDialog(
        activity,
        { _, h, m, s -> applyEndTime(viewModel, h, m, s) },
        unit.toHours(endMillis).toInt(),
        (unit.toMinutes(endMillis) % 60).toInt(),
        (unit.toSeconds(endMillis) % 60).toInt(),
        true
    ).show()
}

private fun applyEndTime(viewModel: frame.preview.VideoEditViewModel, h: Int, m: Int, s: Int) {
    viewModel.setTrimEnd(frame.preview.VideoEditViewModel.toMillis(h, m, s))
}

/**
 * onExtractFinished also clears this setting after an ffmpeg error, so the user's toggle and the
 * failure path write the same value.
 */
private fun applyFfmpegAllowed(app: zenbelio.com.quanotia.QuanoTiaApp, allowed: Boolean) {
    app.setFfmpegAllowed(allowed)
}

private fun openGallery(
        app: zenbelio.com.quanotia.QuanoTiaApp,
        activity: zenbelio.com.quanotia.tabs.TabActivity?,
        viewModel: frame.preview.VideoEditViewModel
) {
    // A TabActivity host opens the folder of the first saved file. Any other host gets a GrabEvent
    // whose summary uses saved frames and saved plus skipped as the total: 8 saved and 2 skipped
    // give 8 and 10.
    app.logEvent(android.os.Bundle(), "range_view_gallery_tap")
    // Outside the tab screen (the older video host) the host's gallery panel opens with the result.
    if (activity != null) activity.openFolder(viewModel.firstSavedNameFlow.value)
    else org.greenrobot.eventbus.EventBus.getDefault().post(de.GrabEvent(1, app.getString(R.string.extraction_summary,
            viewModel.savedFramesFlow.value, viewModel.savedFramesFlow.value + viewModel.skippedFramesFlow.value)))
}

/**
 * Pro users run the action at once. Others see the paywall, where only the watch-ad button leads
 * to onUnlocked; the buy button only opens GoingProActivity.
 */
private fun checkProAndRun(
        app: zenbelio.com.quanotia.QuanoTiaApp,
        context: android.content.Context,
        onUnlocked: () -> Unit
) {
    if (app.isPro()) {
        onUnlocked()
    } else {
        showSmartFilterPaywall(context as android.app.Activity, app, onUnlocked)
    }
}

/**
 * Example: a 90,000 ms video on a host that is not a TabActivity calls configureTimeline(90000, 0,
 * 0). A null media info or a duration of zero or less leaves the timeline unchanged.
 */
private fun loadDuration(
        player: zenbelio.com.quanotia.VideoPlayer,
        activity: zenbelio.com.quanotia.tabs.TabActivity?,
        viewModel: frame.preview.VideoEditViewModel
) {
    val info = player.mediaInfo()
    // Does nothing when there is no media info or when the duration is not positive. A host that
    // is not a TabActivity hands over no range: the whole video.
    if (info != null) {
        val duration = info.duration.toInt()
        if (duration > 0) {
            viewModel.configureTimeline(duration, activity?.rangeStart() ?: 0, activity?.rangeEnd() ?: 0)
        }
    }
}

/**
 * Public entry used for every mediaInfoFlow emission; it does the same work as the
 * first-composition load.
 */
fun initRange(
        player: zenbelio.com.quanotia.VideoPlayer,
        activity: zenbelio.com.quanotia.tabs.TabActivity?,
        viewModel: frame.preview.VideoEditViewModel
) {
    loadDuration(player, activity, viewModel)
}

/**
 * On API levels above 29 the permission is not checked. On older levels, if the permission is
 * missing, this only requests it with request code 0 and returns; nothing here restarts extraction
 * once it is granted.
 */
private fun checkStoragePermission(
        activity: android.app.Activity,
        viewModel: frame.preview.VideoEditViewModel,
        tabActivity: zenbelio.com.quanotia.tabs.TabActivity?,
        app: zenbelio.com.quanotia.QuanoTiaApp,
        player: zenbelio.com.quanotia.VideoPlayer
) {
    if (android.os.Build.VERSION.SDK_INT > 29 ||
            androidx.core.content.ContextCompat.checkSelfPermission(
                    activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE ) ==
                    android.content.pm.PackageManager.PERMISSION_GRANTED) {
        startExtraction(activity, viewModel, tabActivity, app, player)
    } else {
        androidx.core.app.ActivityCompat.requestPermissions(activity,
                arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), 0)
    }
}

private fun startExtraction(
        activity: android.app.Activity,
        viewModel: frame.preview.VideoEditViewModel,
        tabActivity: zenbelio.com.quanotia.tabs.TabActivity?,
        app: zenbelio.com.quanotia.QuanoTiaApp,
        player: zenbelio.com.quanotia.VideoPlayer
) {
    app.prepareFor(activity)
    val inputUri = app.selectedUri()
    // Without a selected input the run stops with a toast before any logging or export.
    if (inputUri == null) {
        android.widget.Toast.makeText(activity, R.string.toast_getting_path, android.widget.Toast.LENGTH_LONG).show()
        return
    }
    // An export that is still processing blocks a second one, so two exports never run at once
    // from this path.
    if (viewModel.processingFlow.value) {
        android.widget.Toast.makeText(activity, R.string.already_running, android.widget.Toast.LENGTH_LONG).show()
        return
    }
    app.logEvent(android.os.Bundle(), "range_extract")

    // Counts above 100 need confirmation: 101 shows the dialog, 100 runs directly. Cancelling the
    // dialog does nothing.
    val expectedCount = viewModel.getFrameCount()
    if (expectedCount > 100) {
        android.app.AlertDialog.Builder(activity)
            .setTitle("Extract $expectedCount images?")
            .setMessage("This will save $expectedCount frames to your gallery. That may take a while and use significant storage.")
            .setPositiveButton("Extract") { _, _ ->
                runExtraction(activity, viewModel, tabActivity, app, player, inputUri)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
        // Returning here keeps the run from also starting below; only the dialog's Extract button
        // starts it.
        return
    }

    runExtraction(activity, viewModel, tabActivity, app, player, inputUri)
}

private fun runExtraction(
        activity: android.app.Activity,
        viewModel: frame.preview.VideoEditViewModel,
        tabActivity: zenbelio.com.quanotia.tabs.TabActivity?,
        app: zenbelio.com.quanotia.QuanoTiaApp,
        player: zenbelio.com.quanotia.VideoPlayer,
        inputUri: android.net.Uri
) {
    // Logs one event for each enabled filter, so a run with several filters logs several events.
    if (viewModel.skipBlurryFlow.value) app.logEvent(android.os.Bundle(), "filter_blur_used")
    if (viewModel.skipDuplicatesFlow.value) app.logEvent(android.os.Bundle(), "filter_duplicate_used")
    if (viewModel.sceneChangesOnlyFlow.value) app.logEvent(android.os.Bundle(), "filter_scene_used")
    if (viewModel.facesOnlyFlow.value) app.logEvent(android.os.Bundle(), "filter_face_used")
    if (viewModel.personOnlyFlow.value) app.logEvent(android.os.Bundle(), "filter_pose_used")
    if (viewModel.textOnlyFlow.value) app.logEvent(android.os.Bundle(), "filter_text_used")

    // The four lambdas are the start, per-frame, finish and cancel callbacks, in that parameter
    // order.
    viewModel.startExport(
        inputUri,
        { onExtractStart(activity, player, tabActivity) },
        { pos -> onFrameSnapped(activity, tabActivity, pos) },
        { onExtractFinished(activity, viewModel, tabActivity, app, player) },
        { onExtractCancelled(activity, viewModel, tabActivity, app, player) }
    )
}

/** Whether the video was playing when the last extraction started; the end of the run resumes it. */
private var resumePlayback = false

private fun onExtractStart(
        activity: android.app.Activity,
        player: zenbelio.com.quanotia.VideoPlayer,
        tabActivity: zenbelio.com.quanotia.tabs.TabActivity?
) {
    // Locks portrait for the whole run; onExtractFinished sets the orientation back to unspecified
    // for both finish and cancel.
    activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    player.seekTo(player.currentPosition())
    // Read before pausing: if it were read after setPlaying(false), it would always be false and
    // playback would never resume.
    resumePlayback = player.isPlaying()
    if (player.isPlaying()) player.setPlaying(false)
    tabActivity?.showProgress(activity.getString(R.string.grabbing_frames))
}

private fun onFrameSnapped(
        activity: android.app.Activity,
        tabActivity: zenbelio.com.quanotia.tabs.TabActivity?,
        pos: Int
) {
    // A position of -1 signals an error: the toast and the progress reset are posted to the UI
    // thread. Any other value is shown as the snap_frame text followed by the number.
    if (pos == -1) {
        activity.runOnUiThread {
            android.widget.Toast.makeText(activity, R.string.toast_error, android.widget.Toast.LENGTH_LONG).show()
            tabActivity?.resetProgress()
        }
    } else {
        try {
            tabActivity?.showMessage(activity.getString(R.string.snap_frame) + pos)
        } catch (ignore: Exception) {
            // A failure while showing progress is recorded and swallowed, so it does not stop the
            // export.
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(ignore)
        }
    }
}

private fun onExtractFinished(
        activity: android.app.Activity,
        viewModel: frame.preview.VideoEditViewModel,
        tabActivity: zenbelio.com.quanotia.tabs.TabActivity?,
        app: zenbelio.com.quanotia.QuanoTiaApp,
        player: zenbelio.com.quanotia.VideoPlayer,
        cancelled: Boolean = false
) {
    // This cleanup runs for both a normal end and a cancel, before the cancelled check.
    activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
    tabActivity?.resetProgress()
    frame.preview.FrameStore.clear()
    // Playback resumes only if it was playing at start and media is still loaded.
    if (resumePlayback && player.mediaInfo() != null) player.setPlaying(true)
    if (cancelled) return

    val successCount = viewModel.savedFramesFlow.value
    val skippedCount = viewModel.skippedFramesFlow.value
    android.widget.Toast.makeText(
        activity,
        activity.getString(R.string.extraction_summary, successCount, successCount + skippedCount),
        android.widget.Toast.LENGTH_LONG
    ).show()

    // Success needs zero skipped frames. Example: 10 saved and 0 skipped logs success, while 8
    // saved and 2 skipped logs failure and shows 8 of 10 in the summary.
    if (skippedCount == 0) {
        app.logEvent(android.os.Bundle(), "range_extract_success")
    } else {
        app.logEvent(android.os.Bundle(), "range_extract_failed")
        // After an ffmpeg error, ffmpeg is turned off for later runs and a dialog explains why.
        if (app.hasFfmpegError()) {
            app.logEvent(android.os.Bundle(), "range_extract_failed_ffmpeg")
            app.setFfmpegAllowed(false)
            android.app.AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.error_ffmpeg))
                .setPositiveButton("ok") { dialog, _ -> dialog.dismiss() }
                .create().show()
        }
    }
}

/**
 * The summary and result logging are skipped because cancelled is true.
 */
private fun onExtractCancelled(
        activity: android.app.Activity,
        viewModel: frame.preview.VideoEditViewModel,
        tabActivity: zenbelio.com.quanotia.tabs.TabActivity?,
        app: zenbelio.com.quanotia.QuanoTiaApp,
        player: zenbelio.com.quanotia.VideoPlayer
) {
    android.widget.Toast.makeText(activity, R.string.toast_canceled, android.widget.Toast.LENGTH_LONG).show()
    // Cancel shows its own toast, then restores orientation, resets progress, clears FrameStore
    // and resumes playback the same way as a normal end, without the summary.
    onExtractFinished(activity, viewModel, tabActivity, app, player, cancelled = true)
}

/**
 * Offers three choices: buying opens GoingProActivity, watching an ad can unlock the action, and
 * cancel closes the dialog with no action.
 */
private fun showSmartFilterPaywall(
        activity: android.app.Activity,
        app: zenbelio.com.quanotia.QuanoTiaApp,
        onUnlocked: () -> Unit
) {
    app.logEvent(android.os.Bundle(), "smart_filters_paywall_shown")
    android.app.AlertDialog.Builder(activity)
        .setTitle(activity.getString(R.string.smart_filters_unlock_title))
        .setMessage(activity.getString(R.string.smart_filters_unlock_message))
        .setPositiveButton(activity.getString(R.string.remove_ads)) { _, _ ->
            app.logEvent(android.os.Bundle(), "smart_filters_choose_buy")
            activity.startActivity(
                android.content.Intent(activity, zenbelio.com.quanotia.billing.GoingProActivity::class.java)
            )
        }
        .setNeutralButton(activity.getString(R.string.watch_ad)) { _, _ ->
            app.logEvent(android.os.Bundle(), "smart_filters_choose_watch_ad")
            // The ad's completion callback posts onUnlocked to the UI thread, so the gated action
            // runs on the main thread.
            app.watchAd(activity) {
                activity.runOnUiThread { onUnlocked() }
            }
        }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}
