/*
 * Builds a frame-preview screen in Jetpack Compose on top of FramePreviewViewModel. State flows in
 * one direction: the view model's flows are collected as Compose state, and user actions go back
 * either through view model calls (undo, stepBackward, stepForward, seekTo) or through callbacks
 * the caller supplies. The screen shows the current frame bitmap with undo and copy buttons, a
 * frame counter, a seek slider with single-step buttons, and Jump and Save actions. Tapping the
 * image opens an enlarged dialog that uses the same view model instance, so stepping inside the
 * dialog also moves the main screen's position.
 */
package app.slider

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.common.AppColors
import frame.preview.FramePreviewViewModel
import zenbelio.com.quanotia.R

/**
 * Stateless apart from the dialog flag: every value shown comes from the view model, so
 * recomposition follows its flows. The default viewModel() resolves the instance scoped to the
 * current ViewModelStoreOwner, and callers may pass their own. The Material3 opt-in covers the
 * custom thumb and track slots of Slider.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun SliderScreen(
    viewModel: FramePreviewViewModel = viewModel(),
    onSave: () -> Unit = {},
    onCopy: () -> Unit = {},
    onJump: () -> Unit = {},
    onImageClick: () -> Unit = {},
    onFrameInfoClick: () -> Unit = {},
    onDialogSave: () -> Unit = {},
) {
    // Collecting with lifecycle awareness stops collection while the owner is below STARTED, so a
    // bitmap or position that changes in the background appears on return.
    val bitmap by viewModel.bitmap.collectAsStateWithLifecycle()
    val position by viewModel.position.collectAsStateWithLifecycle()
    val duration by viewModel.duration.collectAsStateWithLifecycle()
    val totalFrames by viewModel.frameCount.collectAsStateWithLifecycle()
    // stepSize feeds both the frame number division and the seconds label below, and each handles
    // a value of 0 or less separately.
    val stepSize by viewModel.step.collectAsStateWithLifecycle()
    val loading by viewModel.loading.collectAsStateWithLifecycle()
    // Holds a string resource id rather than text, so the message is resolved with stringResource
    // in the current locale; null means no error row is shown.
    val errorMessageRes by viewModel.error.collectAsStateWithLifecycle()
    val canUndo by viewModel.canUndo.collectAsStateWithLifecycle()
    // Held in composition-local remember, so the enlarged dialog closes if this composable leaves
    // composition; it is not saved across configuration changes.
    var showDialog by remember { mutableStateOf(false) }

    // The dialog is composed before the Column, but Dialog opens its own window, so its position
    // in the tree does not affect layout.
    if (showDialog) {
        // Saving from the dialog runs the caller's onDialogSave first and only then hides the
        // dialog; cancel or outside dismissal just hides it.
        EnlargedImageDialog(
            viewModel = viewModel,
            onDismiss = { showDialog = false },
            onSave = {
                onDialogSave()
                showDialog = false
            },
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // ── Preview image with undo / copy buttons ──────────────────────────
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The undo button appears only while the view model reports something to undo.
            if (canUndo) {
                IconButton(
                    onClick = { viewModel.undo() },
                    modifier = Modifier
                        .size(44.dp)
                        .border(1.5.dp, MaterialTheme.colorScheme.primary.copy(alpha = 0.5f), CircleShape),
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_undo),
                        contentDescription = "Undo frame trim",
                        modifier = Modifier.size(20.dp),
                        tint = MaterialTheme.colorScheme.primary,
                    )
                }
            } else {
                // Same 44dp footprint as the undo button, so the preview Box keeps its width and
                // stays centred whether or not undo is visible.
                Spacer(Modifier.size(44.dp))
            }
            Spacer(Modifier.width(8.dp))
            // weight(1f) gives the preview all width left after the two 44dp buttons and 8dp gaps,
            // and aspectRatio then derives the height at 16:9.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .aspectRatio(16f / 9f),
                contentAlignment = Alignment.Center,
            ) {
                // The bitmap is skipped when null or already recycled, because Android cannot draw
                // a recycled Bitmap; the Box then shows only the spinner or nothing.
                bitmap?.let { bmp ->
                    if (!bmp.isRecycled) {
                        // Tapping the image first notifies the caller through onImageClick, then
                        // opens the enlarged dialog.
                        Image(
                            bitmap = bmp.asImageBitmap(),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxSize()
                                .clickable { onImageClick(); showDialog = true },
                            contentScale = ContentScale.Fit,
                        )
                    }
                }
                // The spinner is drawn over the image, not in place of it, so the previous frame
                // stays visible while the next one loads.
                if (loading) {
                    CircularProgressIndicator()
                }
            }
            Spacer(Modifier.width(8.dp))
            // Read once so the border and the icon tint use the same colour.
            val primary = AppColors.primary()
            IconButton(
                onClick = onCopy,
                modifier = Modifier
                    .size(44.dp)
                    .border(1.5.dp, primary.copy(alpha = 0.5f), CircleShape),
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_copy),
                    contentDescription = stringResource(R.string.copied_to_clipboard),
                    modifier = Modifier.size(20.dp),
                    tint = primary,
                )
            }
        }

        // Placed directly under the preview row and above the frame counter.
        errorMessageRes?.let { resId ->
            Text(
                text = stringResource(resId),
                modifier = Modifier.padding(top = 4.dp),
                color = MaterialTheme.colorScheme.error,
                fontSize = 13.sp,
            )
        }

        // ── Frame counter info bar ──────────────────────────────────────────
        val frameNum = if (stepSize > 0) position / stepSize else position
        // stepSize is divided by 1000 and formatted with three decimals for the label, so a step
        // of 40 displays as +0.040s step.
        val stepSec = stepSize / 1000f
        // The whole counter bar is clickable and only forwards to onFrameInfoClick; the hint text
        // below it tells the user about this tap.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .clickable { onFrameInfoClick() },
            shape = RoundedCornerShape(12.dp),
            color = AppColors.muted().copy(alpha = 0.15f),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // frameNum is position divided by stepSize when the step is positive: position
                // 1000 with step 40 shows Frame: 25 / totalFrames. With a step of 0 or less the
                // raw position is shown, which avoids a division by zero.
                Text(
                    text = "Frame: $frameNum / $totalFrames",
                    color = AppColors.muted(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Text(
                    text = "+${"%.3f".format(stepSec)}s step",
                    color = AppColors.muted().copy(alpha = 0.7f),
                    fontSize = 12.sp,
                )
            }
        }
        Text(
            text = stringResource(R.string.hint_tap_frame_index),
            modifier = Modifier.padding(start = 4.dp, bottom = 4.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 10.sp,
        )

        // ── Slider ──────────────────────────────────────────────────────────
        if (duration > 0) {
            // The slider row is hidden until duration is positive, so the slider never gets an
            // empty 0..0 range.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Keyed on position: any change from the view model (step, seek, undo) resets the
                // local value, while dragging changes only this local copy until release.
                var sliderValue by remember(position) { mutableFloatStateOf(position.toFloat()) }
                // Disabled at position 0, so stepping back cannot be requested before the start.
                IconButton(
                    onClick = { viewModel.stepBackward() },
                    modifier = Modifier.size(40.dp),
                    enabled = position > 0,
                ) {
                    Icon(painter = painterResource(R.drawable.ic_previous_frame), contentDescription = "Previous frame")
                }
                // The slider does not seek continuously; onValueChangeFinished sends one seekTo
                // when the drag ends, truncating the float, so releasing at 1234.7 seeks to 1234.
                Slider(
                    value = sliderValue,
                    onValueChange = { sliderValue = it },
                    modifier = Modifier.weight(1f),
                    onValueChangeFinished = {
                        viewModel.seekTo(sliderValue.toInt())
                    },
                    valueRange = 0f..duration.toFloat(),
                    colors = SliderDefaults.colors(
                        thumbColor = AppColors.primary(),
                        activeTrackColor = AppColors.muted(),
                        inactiveTrackColor = AppColors.muted().copy(alpha = 0.24f),
                    ),
                    thumb = {
                        Icon(
                            painter = painterResource(R.drawable.seek_line),
                            contentDescription = null,
                            modifier = Modifier.size(20.dp, 20.dp),
                            tint = AppColors.primary(),
                        )
                    },
                    track = { sliderState ->
                        SliderDefaults.Track(
                            sliderState = sliderState,
                            modifier = Modifier
                                .height(4.dp).fillMaxWidth(),
                            colors = SliderDefaults.colors(
                                thumbColor = AppColors.primary(),
                                activeTrackColor = AppColors.muted(),
                                inactiveTrackColor = AppColors.muted().copy(alpha = 0.24f)

                            ),
                            thumbTrackGapSize = 0.dp,
                            drawStopIndicator = {},
                        )
                    }
                )
                // Disabled once position reaches duration, mirroring the lower bound on the
                // previous-frame button.
                IconButton(
                    onClick = { viewModel.stepForward() },
                    modifier = Modifier.size(40.dp),
                    enabled = position < duration,
                ) {
                    Icon(painter = painterResource(R.drawable.ic_next_frame), contentDescription = "Next frame")
                }
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        // ── Bottom buttons ───────────────────────────────────────────────────
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Jump and Save do nothing here except call the caller's callbacks; navigation and
            // persistence happen outside this screen.
            OutlinedButton(
                onClick = onJump,
                modifier = Modifier.height(44.dp),
                shape = RoundedCornerShape(50),
                border = androidx.compose.material3.ButtonDefaults.outlinedButtonBorder(enabled = true),
            ) {
                // The icon and the label both say Jump, so a screen reader announces it twice.
                Icon(painter = painterResource(R.drawable.ic_jump), contentDescription = "Jump")
                Spacer(Modifier.width(4.dp))
                Text("Jump")
            }
            // Filled style distinguishes Save as the primary action next to the outlined Jump
            // button.
            Button(
                onClick = onSave,
                modifier = Modifier.height(44.dp),
                shape = RoundedCornerShape(50),
            ) {
                Icon(painter = painterResource(R.drawable.ic_save), contentDescription = "Save")
                Spacer(Modifier.width(4.dp))
                Text("Save")
            }
        }

        // Bottom padding so the buttons are not flush with the end of the scrolled content.
        Spacer(Modifier.height(32.dp))
    }
}

/**
 * Shows the current frame full-width in a dialog, with previous and next buttons over the image
 * and Cancel/Save actions. It reads the same bitmap, position and duration flows as SliderScreen
 * and calls the same step methods, so both views stay in sync. collectAsState collects for as long
 * as the dialog stays in composition, independent of the lifecycle state. The enable bounds on the
 * step buttons match the main screen: back needs position above 0, forward needs position below
 * duration.
 */
@Composable
private fun EnlargedImageDialog(
    viewModel: FramePreviewViewModel,
    onDismiss: () -> Unit,
    onSave: () -> Unit,
) {
    val bitmap by viewModel.bitmap.collectAsState()
    val position by viewModel.position.collectAsState()
    val duration by viewModel.duration.collectAsState()

    // usePlatformDefaultWidth = false lets the Surface use the full window width minus its own
    // 16dp padding, instead of the platform's narrower default dialog width.
    androidx.compose.ui.window.Dialog(
        onDismissRequest = onDismiss,
        properties = androidx.compose.ui.window.DialogProperties(
            usePlatformDefaultWidth = false,
        ),
    ) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            shape = RoundedCornerShape(16.dp),
            color = MaterialTheme.colorScheme.surface,
        ) {
            Column(
                modifier = Modifier
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(16f / 9f),
                    contentAlignment = Alignment.Center,
                ) {
                    // Same null and recycled guard as the main preview; there is no loading
                    // spinner here, so a missing bitmap leaves the area blank apart from the
                    // buttons.
                    bitmap?.let { bmp ->
                        if (!bmp.isRecycled) {
                            Image(
                                bitmap = bmp.asImageBitmap(),
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Fit,
                            )
                        }
                    }
                    // Aligned to the left and right edges of the image Box and given a translucent
                    // black circle, so the white icons stay readable over any frame.
                    IconButton(
                        onClick = { viewModel.stepBackward() },
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .size(48.dp)
                            .background(Color.Black.copy(alpha = 0.4f), CircleShape),
                        enabled = position > 0,
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_previous_frame_white),
                            contentDescription = "Previous frame",
                            tint = Color.White,
                        )
                    }
                    IconButton(
                        onClick = { viewModel.stepForward() },
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .size(48.dp)
                            .background(Color.Black.copy(alpha = 0.4f), CircleShape),
                        enabled = position < duration,
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_next_frame_white),
                            contentDescription = "Next frame",
                            tint = Color.White,
                        )
                    }
                }
                Spacer(Modifier.height(12.dp))
                // End-aligned actions: Cancel runs onDismiss, and Save runs onSave, which
                // SliderScreen wires to save and then close.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    TextButton(onClick = onDismiss) {
                        Text("Cancel")
                    }
                    Spacer(Modifier.width(8.dp))
                    Button(onClick = onSave) {
                        Text("Save")
                    }
                }
            }
        }
    }
}
