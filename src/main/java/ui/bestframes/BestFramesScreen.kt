/*
 * Renders one of four ScanState cases from the view model's uiState. Scanning shows progress and a
 * cancel button. Results lists the frames under a header with rescan buttons, and Error and Empty
 * each show a message above the same pair of scan buttons. Every scan button calls scanVideo with
 * the selected uri: dense is false for a normal scan and true for a thorough one. Tapping a frame
 * calls saveFrame with that frame and the same uri.
 */
package ui.bestframes

import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.thumbnail.BestFrame
import app.ui.common.PrimaryActionButton
import app.ui.common.SectionCard
import frame.preview.ScanState
import frame.preview.VideoFramesViewModel
import java.util.concurrent.TimeUnit
import zenbelio.com.quanotia.QuanoTiaApp
import zenbelio.com.quanotia.R

/**
 * The BEST tab: scans the selected video for its best frames (or, thoroughly, at twice the
 * sampling rate), shows the progress, and lists the ranked results; tapping one saves that frame
 * at full size to the output folder.
 */
@Composable
fun BestFramesScreen(viewModel: VideoFramesViewModel = viewModel()) {
    val context = LocalContext.current
    // Read from the Application on each composition; it can be null, and it is passed unchanged to
    // scanVideo and saveFrame.
    val uri = QuanoTiaApp.getInstance().selectedUri()
    val state by viewModel.uiState.collectAsState()
    // One lambda is shared by every ScanButtons below, so all scan buttons scan the video this
    // composition read.
    val scan = { dense: Boolean -> viewModel.scanVideo(context, uri, dense) }

    // Binding state to s gives a stable value that the when branches can smart-cast to Scanning or
    // Results.
    when (val s = state) {
        is ScanState.Scanning -> SectionCard(stringResource(R.string.footer_btn_best)) {
            // Progress is treated as a percentage, so 45 becomes 0.45 of the bar.
            LinearProgressIndicator(progress = { s.progress / 100f }, modifier = Modifier.fillMaxWidth())
            Text(
                stringResource(R.string.best_frames_scanning, s.progress, s.statusText),
                modifier = Modifier.padding(vertical = 8.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            // The cancel is logged before the view model is told to cancel.
            OutlinedButton(onClick = {
                QuanoTiaApp.getInstance().logEvent(Bundle(), "best_frames_cancel")
                viewModel.cancel()
            }) { Text(stringResource(R.string.cancel)) }
        }
        is ScanState.Results -> {
            // Removing a card only hides it here; a rescan replaces the list.
            val frames = remember(s) { mutableStateListOf<BestFrame>().apply { addAll(s.frames) } }
            LazyColumn(Modifier.fillMaxSize()) {
                item {
                    // The header string is chosen by isThorough, and headerText is its format
                    // argument.
                    SectionCard(
                        stringResource(
                            if (s.isThorough) R.string.best_frames_found_thorough else R.string.best_frames_found,
                            s.headerText
                        )
                    ) {
                        ScanButtons(R.string.best_frames_rescan, scan)
                    }
                }
                // Keying by timestampMs keeps each card's item state tied to its frame when
                // another card is removed from the list above.
                items(frames, key = { it.timestampMs }) { frame ->
                    FrameCard(
                        frame,
                        onClick = { viewModel.saveFrame(context, frame, uri) },
                        onRemove = { frames.remove(frame) }
                    )
                }
            }
        }
        // Error keeps the scan pair, with retry as the label of the normal scan.
        ScanState.Error -> SectionCard(stringResource(R.string.footer_btn_best)) {
            Text(stringResource(R.string.best_frames_error), color = MaterialTheme.colorScheme.error)
            Spacer(Modifier.height(12.dp))
            ScanButtons(R.string.retry, scan)
        }
        // Empty is the state before any results; its normal scan button carries the scan label.
        ScanState.Empty -> SectionCard(stringResource(R.string.footer_btn_best)) {
            Text(stringResource(R.string.best_frames_empty), color = MaterialTheme.colorScheme.onSurfaceVariant)
            Spacer(Modifier.height(12.dp))
            ScanButtons(R.string.best_frames_scan_btn, scan)
        }
    }
}

/** The scan button (labelled [scanLabel]) and the thorough scan button. */
@Composable
private fun ScanButtons(scanLabel: Int, scan: (Boolean) -> Unit) {
    // The primary button always runs a normal scan; only its label depends on the state.
    PrimaryActionButton(
        stringResource(scanLabel),
        onClick = { scan(false) },
        icon = painterResource(R.drawable.ic_sparkle)
    )
    Spacer(Modifier.height(8.dp))
    // The thorough scan always passes true.
    OutlinedButton(onClick = { scan(true) }, modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        Text(stringResource(R.string.best_frames_thorough))
    }
}

/** One result: the frame, its time, quality, a smile for a face, its labels and a remove button. */
@Composable
private fun FrameCard(frame: BestFrame, onClick: () -> Unit, onRemove: () -> Unit) {
    SectionCard {
        // A recycled bitmap cannot be drawn, so an empty box of the same 16:9 size keeps the
        // card's layout in its place.
        if (!frame.bitmap.isRecycled) {
            Image(
                bitmap = frame.bitmap.asImageBitmap(),
                contentDescription = stringResource(R.string.save),
                modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f).clickable(onClick = onClick),
                contentScale = ContentScale.Fit
            )
        } else {
            Box(Modifier.fillMaxWidth().aspectRatio(16f / 9f))
        }
        Row(Modifier.fillMaxWidth().padding(top = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            val unit = TimeUnit.MILLISECONDS
            // Minutes are not wrapped into hours: 125000 ms gives 2 and 125 % 60 = 5, shown as
            // 2:05, and 3700000 ms shows as 61:40.
            Text(
                String.format("%d:%02d", unit.toMinutes(frame.timestampMs), unit.toSeconds(frame.timestampMs) % 60),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp
            )
            Spacer(Modifier.width(8.dp))
            // The score is scaled and truncated, so 0.876 shows as 87%.
            Text(
                stringResource(R.string.hint_quality_score) + " " + (frame.qualityScore() * 100).toInt() + "%",
                color = MaterialTheme.colorScheme.primary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
            // The marker appears only for a positive faceScore.
            if (frame.faceScore > 0f) {
                Spacer(Modifier.width(4.dp))
                Text("\ud83d\ude42", fontSize = 12.sp)
            }
            // The weighted spacer takes the leftover width, pushing the remove button to the row's
            // end.
            Spacer(Modifier.weight(1f))
            IconButton(onClick = onRemove, modifier = Modifier.size(32.dp)) {
                Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.best_frames_remove))
            }
        }
        // At most the first three labels are shown, joined by a middle dot; when there are none,
        // the line is left out.
        if (frame.labels.isNotEmpty()) {
            Text(
                frame.labels.take(3).joinToString(" \u00b7 "),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 11.sp
            )
        }
    }
}
