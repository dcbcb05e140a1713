/*
 * Renders a vertically scrolling column driven by seven StateFlows read from SnapController,
 * recomposing whenever any of them emits. Children appear top to bottom in source order: settings
 * card, round capture button with hint, result preview, error count badge, error message, toggle
 * section and a bottom spacer. The capture, retry, done and share actions go straight to the
 * caller's callbacks. Toggle actions first call controller setters; the FFmpeg switch then also
 * calls onFfmpegChanged.
 */
package ui.snap

import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.alvatix.SnapController
import app.ui.common.AdvancedControls
import app.ui.common.SectionCard
import zenbelio.com.quanotia.R

/**
 * Snap screen: capture button, result preview, error banners and the optional toggle section.
 */
@Composable
fun SnapScreen(
    controller: SnapController,
    showAdvanced: Boolean,
    bitmap: Bitmap?,
    onClick: () -> Unit,
    onRetry: () -> Unit,
    onDone: () -> Unit,
    onShare: () -> Unit,
    onFfmpegChanged: (Boolean) -> Unit,
    onGrabNeighboursChanged: (Boolean) -> Unit,
) {

    // collectAsState starts from each flow's current value, so the first frame already has data,
    // and every later emission recomposes this function.
    val grabNeighbours by controller.grabNeighboursFlow.collectAsState()
    val advancedOpen by controller.advancedOpenFlow.collectAsState()
    val useFfmpeg by controller.useFfmpegFlow.collectAsState()
    val bmp by controller.bitmapFlow.collectAsState()
    val showError by controller.showErrorFlow.collectAsState()
    val errorCount by controller.errorCountFlow.collectAsState()
    // The labelFlow value is held as customFileName and passed to the toggle section, which writes
    // it back through controller.setLabel via onCustomFileNameChanged.
    val customFileName by controller.labelFlow.collectAsState()

    // Padding comes after verticalScroll, so it belongs to the scrolled content, and spacedBy puts
    // 12dp between each child.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        // SectionContent gets the controller itself plus the collected grabNeighbours, so it can
        // read or call the controller beyond what this screen passes.
        SectionCard(null) {
            SectionContent(
                controller = controller,
                onGrabNeighboursChanged = onGrabNeighboursChanged,
                onShare = onShare,
                grabNeighbours = grabNeighbours,
            )
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The Surface overload that takes onClick makes the whole 64dp circle the tap target;
            // taps go only to the caller's onClick.
            Surface(
                onClick = onClick,
                shape = CircleShape,
                shadowElevation = 4.dp,
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.size(64.dp),
            ) {
                SnapButtonContent()
            }
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.snap_hint),
                fontSize = 12.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }

        // Drawing a recycled Bitmap throws, so the preview is skipped once the caller's bitmap is
        // recycled. The controller's bitmap flow value is passed separately as showOverlay.
        if (bitmap != null && !bitmap.isRecycled) {
            SectionCard(null) {
                ResultPreviewContent(
                    bmp = bitmap,
                    onRetry = onRetry,
                    onDone = onDone,
                    showOverlay = bmp,
                )
            }
        }

        // The badge shows only for a positive count. Zero or a negative value hides it, and it
        // shares the 0.3 alpha error styling with the message below.
        if (errorCount > 0) {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = MaterialTheme.colorScheme.errorContainer.copy(alpha = 0.3f)
            ) {
                ErrorBadgeContent(
                    errorCount = errorCount
                )
            }
        }

        // Independent of the count check above, so both error surfaces can show at once.
        if (showError) {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = MaterialTheme.colorScheme.errorContainer.copy(alpha = 0.3f)
            ) {
                ErrorMessageContent()
            }
        }

        if (showAdvanced) {
            AdvancedControls(
                expanded = advancedOpen,
                onToggle = remember(controller) { { controller.toggleAdvanced() } },
                ffmpegEnabled = useFfmpeg,
                onFFmpegChanged = remember(controller, onFfmpegChanged) {
                    { value: Boolean ->
                        controller.setUseFfmpeg(value)
                        // The lambdas are remembered with controller and onFfmpegChanged as keys,
                        // so they keep their identity across recompositions. setUseFfmpeg runs
                        // before onFfmpegChanged, so the controller is updated before the caller is
                        // told.
                        onFfmpegChanged(value)
                    }
                },
                customFileName = customFileName,
                onCustomFileNameChanged = remember(controller) { { value: String -> controller.setLabel(value) } }
            )
        }

        // Adds 24dp on top of the 12dp spacing, leaving bottom clearance when scrolled to the end.
        Spacer(Modifier.height(24.dp))
    }
}
