/*
 * Builds the screen for choosing a trim range, a frame sampling interval and frame filters, and
 * for starting frame extraction. Every value shown is collected from a flow on VideoEditViewModel,
 * and each change is sent back through a view model setter, so the screen redraws from the view
 * model instead of keeping its own copies. The one exception is the filter panel's expanded flag.
 * Time taps, extraction, result dismissal and Pro gating are left to the caller's callbacks, and
 * FilterSwitch draws each filter row.
 */
package ui.range

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RangeSlider
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.gallery.FrameInterval
import frame.preview.VideoEditViewModel
import zenbelio.com.quanotia.R
import app.ui.common.AdvancedControls
import app.ui.common.AppColors
import app.ui.common.PrimaryActionButton
import app.ui.common.SectionCard
import app.ui.common.SectionDivider
import app.ui.common.SectionHeader

/**
 * Pro filters are switched on only through requirePro, which receives the enabling action. The
 * default runs that action at once, so without a caller-supplied gate every filter can be enabled
 * freely.
 */
@Composable
fun RangeScreen(
    viewModel: VideoEditViewModel = viewModel(),
    showAdvanced: Boolean = false,
    onExtract: () -> Unit = {},
    onStartClick: () -> Unit = {},
    onEndClick: () -> Unit = {},
    onFfmpegChanged: (Boolean) -> Unit = {},
    onDismissResult: () -> Unit = {},
    requirePro: (() -> Unit) -> Unit = { it() }
) {
    // The context is kept only so the FrameInterval label below can be resolved from resources.
    val ctx = LocalContext.current
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // resumes afterwards. Each of these values therefore follows its view model flow only while
    // the screen is visible.
    val trimStart by viewModel.trimStartFlow.collectAsStateWithLifecycle()
    val trimEnd by viewModel.trimEndFlow.collectAsStateWithLifecycle()
    val maxDuration by viewModel.maxDurationFlow.collectAsStateWithLifecycle()
    val frameRateIndex by viewModel.intervalIndexFlow.collectAsStateWithLifecycle()
    val ffmpegEnabled by viewModel.useFfmpegFlow.collectAsStateWithLifecycle()
    val advancedExpanded by viewModel.advancedOpenFlow.collectAsStateWithLifecycle()
    val customFileName by viewModel.outputNameFlow.collectAsStateWithLifecycle()
    val processing by viewModel.processingFlow.collectAsStateWithLifecycle()
    val resultReady by viewModel.exportDoneFlow.collectAsStateWithLifecycle()
    val resultSuccessCount by viewModel.savedFramesFlow.collectAsStateWithLifecycle()
    val resultFailedCount by viewModel.skippedFramesFlow.collectAsStateWithLifecycle()
    val skipBlurryFrames by viewModel.skipBlurryFlow.collectAsStateWithLifecycle()
    val skipDuplicateFrames by viewModel.skipDuplicatesFlow.collectAsStateWithLifecycle()
    val sceneChangesOnly by viewModel.sceneChangesOnlyFlow.collectAsStateWithLifecycle()
    val facesOnly by viewModel.facesOnlyFlow.collectAsStateWithLifecycle()
    val personOnly by viewModel.personOnlyFlow.collectAsStateWithLifecycle()
    val textOnly by viewModel.textOnlyFlow.collectAsStateWithLifecycle()

    // The remember keys rebuild this derived state whenever the trim bounds or the interval index
    // change. The count is recomputed at least on those changes, whatever getFrameCount reads
    // internally.
    val imageCount by remember(trimStart, trimEnd, frameRateIndex) { derivedStateOf { viewModel.getFrameCount() } }
    // The index goes straight into FrameInterval.entries, so it must stay within the entries'
    // range. The interval slider only produces values from minRateIndex up to lastIndex.
    val rateLabel by remember(frameRateIndex) { derivedStateOf { FrameInterval.entries[frameRateIndex].getLabel(ctx) } }
    // This flag decides which wording the result banner uses. It reflects the switches as they are
    // now, so toggling a filter after an export changes the banner text.
    val anyFilterEnabled by remember(skipBlurryFrames, skipDuplicateFrames, sceneChangesOnly, facesOnly, personOnly, textOnly) { derivedStateOf { skipBlurryFrames || skipDuplicateFrames || sceneChangesOnly || facesOnly || personOnly || textOnly } }
    // The six filter flags are counted as a list. For example, skip blurry plus faces only gives
    // 2, and the header badge then shows that count.
    val activeFilterCount by remember(skipBlurryFrames, skipDuplicateFrames, sceneChangesOnly, facesOnly, personOnly, textOnly) { derivedStateOf { listOf(skipBlurryFrames, skipDuplicateFrames, sceneChangesOnly, facesOnly, personOnly, textOnly).count { it } } }

    // rememberSaveable keeps this flag across configuration changes. The panel starts expanded.
    var filterExpanded by rememberSaveable { mutableStateOf(true) }

    // The whole screen scrolls vertically as one column, so the cards and the extract button can
    // extend past the viewport height.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {

        // ── Range section ──
        if (maxDuration > 0) {
            // The range card is only drawn when maxDuration is above zero. With zero, the slider's
            // valueRange of 0f..0f would leave nothing to pick.
            SectionCard {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Column(horizontalAlignment = Alignment.Start) {
                        // The start time is formatted through formatDuration after widening to
                        // Long. A tap only calls onStartClick, so entering the time is up to the
                        // caller.
                        Text(
                            text = VideoEditViewModel.formatDuration(trimStart.toLong()),
                            modifier = Modifier.clickable { onStartClick() },
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            color = MaterialTheme.colorScheme.primary
                        )
                        Text(
                            stringResource(R.string.hint_tap_to_set_time),
                            fontSize = 10.sp,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }

                    // The badge shows the length of the selection. For example, a start of 2000
                    // and an end of 7500 pass 5500 to formatDuration.
                    Surface(shape = RoundedCornerShape(8.dp),
                        color = MaterialTheme.colorScheme.surfaceVariant) {
                        Text(
                            stringResource(
                                R.string.range_selected_duration,
                                VideoEditViewModel.formatDuration((trimEnd - trimStart).toLong())
                            ),
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                            fontSize = 11.sp,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }

                    Column(horizontalAlignment = Alignment.End) {
                        // This mirrors the start label but for trimEnd. A tap hands control to
                        // onEndClick.
                        Text(
                            text = VideoEditViewModel.formatDuration(trimEnd.toLong()),
                            modifier = Modifier.clickable { onEndClick() },
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            color = MaterialTheme.colorScheme.primary
                        )
                        Text(
                            stringResource(R.string.hint_tap_to_set_time),
                            fontSize = 10.sp,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }

                // Both thumbs report together, and the pair is sent in one setTrimRange call.
                // toInt() truncates toward zero, so a dragged value of 1234.9 is stored as 1234.
                RangeSlider(
                    value = trimStart.toFloat()..trimEnd.toFloat(),
                    onValueChange = { viewModel.setTrimRange(it.start.toInt(), it.endInclusive.toInt()) },
                    modifier = Modifier.fillMaxWidth(),
                    valueRange = 0f..maxDuration.toFloat(),
                    colors = SliderDefaults.colors(
                        thumbColor = AppColors.primary(),
                        activeTrackColor = AppColors.sliderTrack(),
                        inactiveTrackColor = AppColors.sliderTrack().copy(alpha = 0.24f)
                    )
                )

            }
        }

        // ── Frame extraction rate section ──
        SectionCard {
            // The header, hint and badge describe the interval that the slider below picks.
            SectionHeader(stringResource(R.string.frame_extraction_rate), color = MaterialTheme.colorScheme.onSurface)
            Text(
                stringResource(R.string.hint_frame_extraction_rate),
                modifier = Modifier.padding(top=2.dp),
                fontSize = 11.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            // The badge shows rateLabel, the localized label of the currently selected
            // FrameInterval.
            Surface(
                modifier = Modifier.padding(top=4.dp),
                shape = RoundedCornerShape(12.dp),
                color = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)
            ) {
                Text(rateLabel,
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(Modifier.height(4.dp))
            // The steps value counts the stops strictly between the two ends. For example, with
            // lastIndex 5 and minRateIndex 1, the range is 1..5 and steps is 3, giving stops at 1,
            // 2, 3, 4 and 5. If minRateIndex equals lastIndex, the raw value is -1, which is
            // coerced to 0, and the range collapses to a single point.
            val minRateIndex by viewModel.minIntervalIndexFlow.collectAsStateWithLifecycle()
            // The thumb snaps to the stops, so toInt() in onValueChange gets whole values. The
            // lower bound comes from minRateIndex, so indices below it cannot be picked here.
            Slider(
                value = frameRateIndex.toFloat(),
                onValueChange = { viewModel.setIntervalIndex(it.toInt()) },
                modifier = Modifier.fillMaxWidth(),
                valueRange = minRateIndex.toFloat()..FrameInterval.entries.lastIndex.toFloat(),
                steps = (FrameInterval.entries.lastIndex - minRateIndex - 1).coerceAtLeast(0),
                colors = SliderDefaults.colors(
                    thumbColor = AppColors.primary(),
                    activeTrackColor = AppColors.sliderTrack(),
                    inactiveTrackColor = AppColors.sliderTrack().copy(alpha = 0.24f)
                )
            )
        }

        // ── Intelligent filtering section ──
        SectionCard {
            // The whole header row is the tap target that opens and closes the filter list. Only
            // the local filterExpanded flag changes, not the view model.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { filterExpanded = !filterExpanded },
                verticalAlignment = Alignment.CenterVertically
            ) {
                SectionHeader(stringResource(R.string.gallery_cleanup_title),
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onSurface)

                // The badge is hidden when no filter is on, so a zero count is never shown.
                if (activeFilterCount > 0) {
                    Surface(
                        modifier = Modifier.padding(end = 8.dp),
                        shape = RoundedCornerShape(12.dp),
                        color = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)
                    ) {
                        Text(
                            stringResource(R.string.filter_active_count, activeFilterCount),
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                            fontSize = 11.sp,
                            color = MaterialTheme.colorScheme.primary,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }

                // The arrow drawable is chosen from filterExpanded: ic_arrow_down while the list
                // is open and ic_arrow_up while it is closed.
                Icon(
                    painter = painterResource(
                        if (filterExpanded) R.drawable.ic_arrow_down else R.drawable.ic_arrow_up
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }

            // AnimatedVisibility animates the switches in and out. The filter values stay in the
            // view model while hidden.
            AnimatedVisibility(visible = filterExpanded) {
                Column(verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start) {
                    SectionDivider()

                    // The free filters write the new value straight to the view model with no
                    // gate.
                    FilterSwitch(
                        title = stringResource(R.string.filter_skip_blurry),
                        checked = skipBlurryFrames,
                        onCheckedChange = { viewModel.setSkipBlurry(it) },
                        description = stringResource(R.string.filter_skip_blurry_desc)
                    )

                    FilterSwitch(
                        title = stringResource(R.string.filter_skip_duplicates),
                        checked = skipDuplicateFrames,
                        onCheckedChange = { viewModel.setSkipDuplicates(it) },
                        description = stringResource(R.string.filter_skip_duplicates_desc)
                    )

                    FilterSwitch(
                        title = stringResource(R.string.filter_scene_changes),
                        checked = sceneChangesOnly,
                        onCheckedChange = { viewModel.setSceneChangesOnly(it) },
                        description = stringResource(R.string.filter_scene_changes_desc)
                    )

                    // Turning this filter on runs setFacesOnly(true) only if requirePro invokes
                    // the action it receives. Turning it off always goes straight to the view
                    // model. Because checked comes from the facesOnly flow, the switch stays off
                    // when the gate does not run the action.
                    FilterSwitch(
                        title = stringResource(R.string.filter_faces_only),
                        checked = facesOnly,
                        onCheckedChange = {
                            if (it) requirePro { viewModel.setFacesOnly(true) }
                            else viewModel.setFacesOnly(false)
                        },
                        description = stringResource(R.string.filter_faces_only_desc),
                        isPro = true
                    )

                    // This follows the same gating as faces only: enabling goes through
                    // requirePro, and disabling calls setPersonOnly(false) directly.
                    FilterSwitch(
                        title = stringResource(R.string.filter_person_only),
                        checked = personOnly,
                        onCheckedChange = {
                            if (it) requirePro { viewModel.setPersonOnly(true) }
                            else viewModel.setPersonOnly(false)
                        },
                        description = stringResource(R.string.filter_person_only_desc),
                        isPro = true
                    )

                    // This follows the same gating again, with setTextOnly(true) only reached
                    // through requirePro.
                    FilterSwitch(
                        title = stringResource(R.string.filter_text_only),
                        checked = textOnly,
                        onCheckedChange = {
                            if (it) requirePro { viewModel.setTextOnly(true) }
                            else viewModel.setTextOnly(false)
                        },
                        description = stringResource(R.string.filter_text_only_desc),
                        isPro = true
                    )
                }
            }
        }

        // The advanced controls are drawn only when the caller asks for them. Their expanded state
        // lives in the view model and is toggled through toggleAdvanced.
        if (showAdvanced) {
            // The FFmpeg switch updates the view model before it calls onFfmpegChanged, so the
            // caller sees the new value already stored.
            AdvancedControls(
                expanded = advancedExpanded,
                onToggle = { viewModel.toggleAdvanced() },
                ffmpegEnabled = ffmpegEnabled,
                onFFmpegChanged = {
                    viewModel.setUseFfmpeg(it)
                    onFfmpegChanged(it)
                },
                customFileName = customFileName,
                onCustomFileNameChanged = { viewModel.setOutputName(it) })
        }

        // ── Result banner ──
        AnimatedVisibility(visible = resultReady) {
            // The banner appears while exportDoneFlow is true and stays until the view model
            // clears that flag.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.5f)
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The total is saved plus skipped. For example, 18 saved and 4 skipped fill
                    // the chosen string with 18 and 22. The filtered wording is used whenever any
                    // filter switch is currently on.
                    Text(
                        text = if (anyFilterEnabled)
                            stringResource(R.string.success_filtered_frames, resultSuccessCount, resultSuccessCount + resultFailedCount)
                        else
                            stringResource(R.string.success_failed_frames, resultSuccessCount, resultSuccessCount + resultFailedCount),
                        modifier = Modifier.weight(1f),
                        fontSize = 13.sp,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.Medium
                    )
                    // The only action in the banner calls onDismissResult unchanged. Anything
                    // beyond that is handled by the caller.
                    TextButton(onClick = onDismissResult) {
                        Text(stringResource(R.string.view_photos), fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }

        // ── Extract button ──
        PrimaryActionButton(
            text = "${stringResource(R.string.extract).uppercase()} $imageCount ${stringResource(R.string.images).uppercase()}",
            onClick = onExtract,
            enabled = !processing,
            icon = painterResource(R.drawable.ic_download)
        )
        // The extract button above joins the uppercased extract string, imageCount and the
        // uppercased images string, and is disabled while processing is true. This spacer leaves
        // room below it at the end of the scroll.
        Spacer(Modifier.height(24.dp))

    }
}

/**
 * FilterSwitch is a stateless row. It shows whatever checked it is given and reports taps through
 * onCheckedChange, so the caller must store the new value for the switch to move.
 */
@Composable
private fun FilterSwitch(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    description: String? = null,
    isPro: Boolean = false
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight gives the text column all the width the Switch does not use, which keeps the
        // Switch at the row's end even with long titles.
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = title,
                    fontSize = 13.sp,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Medium
                )
                // When isPro is set, a gradient PRO tag follows the title. This only changes the
                // row's appearance, because any gating lives in the caller's onCheckedChange.
                if (isPro) {
                    Spacer(Modifier.width(6.dp))
                    // The tag is clipped before the background is drawn, so the gradient takes the
                    // rounded shape. Padding is applied after the background, so the colour fills
                    // the padded area.
                    Text(
                        text = stringResource(R.string.pro_tag).uppercase(),
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .background(
                                Brush.horizontalGradient(
                                    listOf(
                                        AppColors.gradientStart(),
                                        AppColors.gradientEnd()
                                    )
                                )
                            )
                            .padding(horizontal = 6.dp, vertical = 2.dp),
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        fontSize = 9.sp,
                        letterSpacing = 0.5.sp
                    )
                }
            }
            // A null description leaves only the title line, so the row gets shorter.
            if (description != null) {
                Text(
                    text = description,
                    fontSize = 11.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
        // The Switch holds no state of its own and only reflects checked. Nothing changes on
        // screen until the parent's state updates.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange
        )
    }
}
