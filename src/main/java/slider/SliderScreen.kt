/*
 * Builds a screen for stepping through a sequence of frames. The current bitmap sits between an
 * undo button and a close button. Below it are a tappable label, a slider with previous and next
 * buttons, and a pair of Previous and Confirm buttons. Every shown value is read from
 * SliderViewModel state, and frame moves go back through its undo, prevFrame, nextFrame and seekTo
 * methods. Tapping the frame sets the local showEnlarged flag, which opens EnlargedImageDialog.
 * Navigation and playback are left to the caller's callbacks.
 */
package slider

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Undo
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Button
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.runtime.collectAsState
import com.google.android.gms.internal.mlkit_vision_internal_vkp.me_2
import app.alvatix.SliderViewModel
import zenbelio.com.quanotia.R

/**
 * Shows the frame in a dialog with usePlatformDefaultWidth off, so its width is not held to the
 * platform default.
 */
@Composable
fun EnlargedImageDialog(
    viewModel: SliderViewModel,
    onDismissRequest: () -> Unit,
    onClose: () -> Unit
) {
    // These values are collected here rather than passed in, so the dialog recomposes with new
    // bitmap, position and duration values while it is open.
    val bmp by viewModel.bitmap.collectAsState()
    val fi by viewModel.position.collectAsState()
    val fc by viewModel.duration.collectAsState()
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // Passes the same view model, the collected values and both callbacks unchanged to
        // EnlargedImageContent.
        EnlargedImageContent(
            viewModel,
            bmp,
            fi,
            fc,
            onDismissRequest,
            onClose
        )
    }
}
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SliderScreen(
    viewModel: SliderViewModel,
    onBack: () -> Unit,
    onConfirm: () -> Unit,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    onPlay: () -> Unit,
    onSkip: () -> Unit,
) {
    // Each view-model value is read through me_2.a and delegated with by, so reads below go
    // through that state on every recomposition.
    val bmp by me_2.a(viewModel.bitmap)
    val fi by me_2.a(viewModel.position)
    val fc by me_2.a(viewModel.duration)
    val frameInfo by me_2.a(viewModel.frameInfo)
    val frameInterval by me_2.a(viewModel.frameInterval)
    val loading by me_2.a(viewModel.loading)
    val errorRes by me_2.a(viewModel.errorRes)
    val canUndo by me_2.a(viewModel.canUndo)
    // Whether the enlarged dialog is open. It is remembered across recompositions but kept local
    // to this screen, not in the view model.
    var showEnlarged by remember { mutableStateOf(false) }
    // Dismissing only closes the dialog. The dialog's close action also calls onSkip after
    // clearing the flag.
    if (showEnlarged) EnlargedImageDialog(viewModel, { showEnlarged = false }, { showEnlarged = false; onSkip() })
    Column(
        Modifier.fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            // When undo is unavailable, a 44 dp spacer takes the button's place, so the image box
            // keeps the same width and position either way.
            if(canUndo) { IconButton({viewModel.undo()}, Modifier.size(44.dp).border(1.5.dp, MaterialTheme.colorScheme.primary.copy(alpha=0.5f), CircleShape)) { Icon(Icons.Default.Undo, null, tint = MaterialTheme.colorScheme.primary) } }
            else Spacer(Modifier.size(44.dp))
            Spacer(Modifier.width(8.dp))
            // Weight gives the image the width left over after the two 44 dp buttons and the 8 dp
            // gaps. The 16:9 ratio then sets its height from that width.
            Box(Modifier.weight(1f).aspectRatio(16f/9f), contentAlignment = Alignment.Center) {
                // A recycled bitmap is skipped because drawing one on Android throws. Tapping the
                // image opens the dialog and also calls onNext.
                bmp?.takeIf { !it.isRecycled }?.let { Image(it.asImageBitmap(), null, Modifier.fillMaxSize().clickable(onClick = { showEnlarged = true; onNext() }), contentScale = ContentScale.Fit) }
                // The spinner is drawn centered over the image in the same box while loading is
                // true.
                if (loading) CircularProgressIndicator()
            }
            Spacer(Modifier.width(8.dp))
            val s = MaterialTheme.colorScheme
            IconButton(onBack, Modifier.size(44.dp).border(1.5.dp, s.secondary.copy(alpha=0.5f), CircleShape)) { Icon(Icons.Filled.Close, null, tint = s.secondary) }
        }
        // errorRes holds a string resource id, and nothing is shown when it is null.
        errorRes?.let{Text(stringResource(it), color = MaterialTheme.colorScheme.error, fontSize = 13.sp, modifier = Modifier.padding(top = 4.dp))}
        // Falls back to the raw position when no frame interval is known
        val vidPerc=if(frameInterval>0)fi/frameInterval else fi
        // Example: with frameInterval 40 this gives 0.04. For vidPerc above, an interval of 50 and
        // a position of 250 give 5, while an interval of 0 gives the position itself.
        val vidPerc2=frameInterval/1000f
        // The whole label surface is clickable and calls onPlay.
        Surface(Modifier.fillMaxWidth().padding(top=8.dp).clickable(onClick=onPlay), shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.primary.copy(alpha=0.15f)) { SliderFrameLabel(vidPerc, vidPerc2, frameInfo)() }

            // Hint text shown under the label, which is the tappable part.
            Text(stringResource(R.string.hint_tap_frame_index),Modifier.padding(start=4.dp,bottom=4.dp),MaterialTheme.colorScheme.onSurfaceVariant,fontSize=10.sp)
        // The slider row appears only when duration is positive, so its range 0..fc is never a
        // single point.
        if (fc > 0) {
            // Keyed on fi, so the thumb's local value resets whenever a new position arrives from
            // the view model, for example after prevFrame or a finished seek. During a drag, only
            // this local value changes.
            var pos by remember(fi) { mutableFloatStateOf(fi.toFloat()) }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // The previous-frame button is disabled at position 0.
                IconButton({viewModel.prevFrame()}, Modifier.size(40.dp), enabled = fi > 0) { Icon(painterResource(R.drawable.prev), null) }
                // seekTo is called once, when the drag ends, with the last local value rather than
                // on every move.
                Slider(pos, { pos = it }, Modifier.weight(1f), valueRange = 0f..fc.toFloat(), colors = SliderDefaults.colors(thumbColor = MaterialTheme.colorScheme.secondary, activeTrackColor = MaterialTheme.colorScheme.primary, inactiveTrackColor = MaterialTheme.colorScheme.primary.copy(alpha=0.24f)), onValueChangeFinished = { viewModel.seekTo(pos) }, thumb = { SliderDefaults.Thumb(remember { MutableInteractionSource() }) }, track = { SliderDefaults.Track(it) })
                IconButton({viewModel.nextFrame()}, Modifier.size(40.dp)) { Icon(painterResource(R.drawable.next), null) }
            }
        }
        Spacer(Modifier.height(12.dp))
        // Both buttons are centered with 12 dp between them.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally), verticalAlignment = Alignment.CenterVertically) {
            OutlinedButton(onPrevious, Modifier.height(44.dp), shape = RoundedCornerShape(50), border = ButtonDefaults.outlinedButtonBorder(true)) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null, tint = MaterialTheme.colorScheme.primary); Spacer(Modifier.width(8.dp)); Text("Previous") }
            Button(onConfirm, Modifier.height(44.dp), shape = RoundedCornerShape(50)) { Text("Confirm"); Spacer(Modifier.width(8.dp)); Icon(Icons.Default.Check, null, tint = MaterialTheme.colorScheme.onPrimary) }
        }
        // Trailing space so the bottom buttons are not flush with the end of the scrolling column.
        Spacer(Modifier.height(32.dp))
    }
}
