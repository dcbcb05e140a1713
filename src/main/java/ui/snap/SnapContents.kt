/*
 * Stateless pieces of the snap screen. SectionContent collects the controller's selected framePath
 * and shows the copy button only once it is non-null, and its switch updates the controller before
 * telling the caller. The other composables take plain values. ResultPreviewContent shows a bitmap
 * and offers retry and done only while showOverlay is non-null. The two error contents show either
 * a plural count of unsaved frames or one fixed message.
 */
package ui.snap

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.alvatix.SnapController
import app.ui.common.SectionHeader
import zenbelio.com.quanotia.R

/**
 * The options card: "grab before/after" ([grabNeighbours]; the controller is set first, then
 * [onGrabNeighboursChanged] is told) and, once a frame is saved, copying it ([onShare]).
 */
@Composable
fun SectionContent(controller: SnapController, onGrabNeighboursChanged: (Boolean) -> Unit, onShare: () -> Unit, grabNeighbours: Boolean) {
    // Collected from the controller's selection, so the copy button appears once a frame has been
    // saved.
    val path by controller.selection.framePath.collectAsState()
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the two texts all the width the switch leaves, so long text wraps
        // instead of pushing the switch away.
        Column(Modifier.weight(1f).padding(end = 12.dp)) {
            Text(stringResource(R.string.grab_before_after), fontWeight = FontWeight.Medium, fontSize = 13.sp)
            Text(stringResource(R.string.grab_before_after_desc), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp)
        }
        // checked comes from the grabNeighbours parameter, not from the controller, so the switch
        // moves only when the caller passes the new value back.
        Switch(checked = grabNeighbours, onCheckedChange = { controller.setGrabNeighbours(it); onGrabNeighboursChanged(it) })
    }
    if (path != null) {
        TextButton(onClick = onShare) {
            // No description for the icon, because the text beside it labels the button.
            Icon(Icons.Outlined.ContentCopy, contentDescription = null, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(8.dp))
            Text(stringResource(R.string.snap_copy_frame))
        }
    }
}

/** The camera icon inside the round snap button. */
@Composable
fun SnapButtonContent() {
    // Fills whatever size the caller's button gives and centres the fixed 28 dp icon in it.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Icon(
            painterResource(R.drawable.ic_single_shot),
            contentDescription = stringResource(R.string.snap_button),
            modifier = Modifier.size(28.dp),
            tint = MaterialTheme.colorScheme.onPrimary
        )
    }
}

/** The last capture [bmp]; while the controller still holds it ([showOverlay]), retry and done. */
@Composable
fun ResultPreviewContent(bmp: Bitmap, onRetry: () -> Unit, onDone: () -> Unit, showOverlay: Bitmap?) {
    SectionHeader(stringResource(R.string.last_captured), Modifier.padding(bottom = 8.dp), MaterialTheme.colorScheme.onSurfaceVariant)
    // remember(bmp) builds the ImageBitmap wrapper once per bitmap instead of on every
    // recomposition.
    Image(
        remember(bmp) { bmp.asImageBitmap() },
        contentDescription = null,
        modifier = Modifier.fillMaxWidth().height(160.dp),
        contentScale = ContentScale.Fit
    )
    // Only whether showOverlay is null matters here; its bitmap is never drawn.
    if (showOverlay != null) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
            TextButton(onClick = onRetry) { Text(stringResource(R.string.retry)) }
            TextButton(onClick = onDone) { Text(stringResource(R.string.snap_done)) }
        }
    }
}

/** How many frames the last snap could not save. */
@Composable
fun ErrorBadgeContent(errorCount: Int) {
    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Outlined.ErrorOutline, contentDescription = null, tint = MaterialTheme.colorScheme.error)
        Spacer(Modifier.width(8.dp))
        // The count is passed twice: once to choose the plural form and once as the format
        // argument, so 1 picks the singular text and 3 the plural text showing 3.
        Text(pluralStringResource(R.plurals.snap_failed_frames, errorCount, errorCount), color = MaterialTheme.colorScheme.error, fontSize = 13.sp)
    }
}

/** The exact frame could not be read; the closest one was saved. */
@Composable
fun ErrorMessageContent() {
    // A fixed message with no count, in the same error colour and size as the badge.
    Text(
        stringResource(R.string.fail_exact),
        modifier = Modifier.padding(12.dp),
        color = MaterialTheme.colorScheme.error,
        fontSize = 13.sp
    )
}
