/*
 * Builds the CUSTOM tab from two view models: CustomViewModel's edit state, and a
 * TextChangeHandler that receives the typed rate. The trim flows are in milliseconds. They are
 * collected and divided into seconds for the trim section, and slider moves go back as
 * milliseconds through setTrimRange. The rate field keeps its own text and passes every change to
 * the handler. The handler's fps flow, together with the trim bounds, recomputes the frame count
 * shown on the extract button. The timeline is refreshed on every resume and each time the player
 * publishes media info.
 */
package app.ui.custom

import android.app.Activity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.alvatix.TextChangeHandler
import app.dranelio.extractFromContext
import app.dranelio.showEndTimePicker
import app.dranelio.showStartTimePicker
import app.thumbnail.CustomViewModel
import app.ui.common.AdvancedControls
import app.ui.common.PrimaryActionButton
import app.ui.common.SectionCard
import media.PlayerManager
import zenbelio.com.quanotia.QuanoTiaApp
import zenbelio.com.quanotia.R
import zenbelio.com.quanotia.tabs.TabActivity

/**
 * The CUSTOM tab: trim a part of the video, type a rate in frames per second, extract. The frames
 * are saved as the RANGE tab saves them, with its progress and summary.
 */
@Composable
fun CustomScreen() {
    val context = LocalContext.current
    // remember fetches the Application once and keeps it across recompositions instead of looking
    // it up on every pass.
    val app = remember { QuanoTiaApp.getInstance() }
    val viewModel: CustomViewModel = viewModel()
    // The handler is a view model too, and it is invoked as a function with each new text; only
    // its fps flow feeds the frame count below.
    val rate: TextChangeHandler = viewModel()
    val edit = viewModel.edit
    val start = edit.trimStartFlow.collectAsState()
    val end = edit.trimEndFlow.collectAsState()
    val duration = edit.maxDurationFlow.collectAsState()
    val fps by rate.fps.collectAsState()
    val expanded by edit.advancedOpenFlow.collectAsState()
    val ffmpeg by edit.useFfmpegFlow.collectAsState()
    val name by edit.outputNameFlow.collectAsState()
    val processing by edit.processingFlow.collectAsState()
    // rememberSaveable keeps the raw typed text across configuration changes. It is seeded once
    // from the handler's current rate, and afterwards it holds what was typed, not the parsed fps.
    var fpsText by rememberSaveable { mutableStateOf(rate.fps.value.toString()) }
    // derivedStateOf reads the collected trim state, so these second values follow every trim
    // change; remember keeps one derived object across recompositions.
    val startSeconds = remember { derivedStateOf { start.value / 1000 } }
    val endSeconds = remember { derivedStateOf { end.value / 1000 } }
    val lengthSeconds = remember { derivedStateOf { duration.value / 1000 } }

    // A video that becomes ready later (or another video) sets the timeline again.
    LaunchedEffect(viewModel) { PlayerManager.mediaInfoFlow().collect { viewModel.refresh() } }
    // Runs on every resume, not only the first, so a timeline changed while the screen was paused
    // is read again. The Activity cast yields null when the context is not an Activity, and
    // trackScreen takes that null.
    LifecycleResumeEffect(viewModel) {
        viewModel.refresh()
        app.trackScreen(context as? Activity, "custom")
        onPauseOrDispose { }
    }

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        SectionCard {
            // TrimSectionContent returns content that is applied to this Column's scope. The
            // slider reports seconds, which are scaled to milliseconds, so 1.25 becomes 1250. The
            // length shown is the float difference, so a trim of 1000 to 3500 gives 2.5.
            TrimSectionContent(
                onRangeChange = { range -> edit.setTrimRange((range.start * 1000).toInt(), (range.endInclusive * 1000).toInt()) },
                onStartClick = { showStartTimePicker(app, edit, context) },
                onEndClick = { showEndTimePicker(app, edit, context) },
                startValue = startSeconds,
                durationSeconds = (end.value - start.value) / 1000f,
                endValue = endSeconds,
                totalLength = lengthSeconds,
            )(this)
        }
        SectionCard {
            // The field's text is stored before the handler sees it, so the field always shows
            // exactly what was typed.
            OutlinedTextField(
                value = fpsText,
                onValueChange = {
                    fpsText = it
                    rate(it)
                },
                modifier = Modifier.fillMaxWidth(),
                label = CustomScreenContent.label,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
            )
        }
        // Each control writes straight into the edit state, and the flows collected above feed the
        // new values back.
        AdvancedControls(
            expanded = expanded,
            onToggle = { edit.toggleAdvanced() },
            ffmpegEnabled = ffmpeg,
            onFFmpegChanged = { edit.setUseFfmpeg(it) },
            customFileName = name,
            onCustomFileNameChanged = { edit.setOutputName(it) },
        )
        Spacer(Modifier.height(8.dp))
        // Keyed on fps and both trim bounds, so the count is recomputed only when one of them
        // changes. setFrameRate has to run before getFrameCount, because the count is read from
        // the edit state that the rate was just written to.
        val count = remember(fps, start.value, end.value) {
            edit.setFrameRate(fps)
            edit.getFrameCount()
        }
        // Disabled while processing, so a second extraction cannot start during one. The cast
        // hands extractFromContext null when the host is not a TabActivity.
        PrimaryActionButton(
            text = "${stringResource(R.string.extract).uppercase()} $count ${stringResource(R.string.images).uppercase()}",
            onClick = { extractFromContext(context, edit, context as? TabActivity, app, PlayerManager) },
            enabled = !processing,
            icon = painterResource(R.drawable.ic_download),
        )
        Spacer(Modifier.height(24.dp))
    }
}
