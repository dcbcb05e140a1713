package app.slider

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import frame.preview.FramePreviewViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import zenbelio.com.quanotia.QuanoTiaApp
import zenbelio.com.quanotia.R
import zenbelio.com.quanotia.VideoFrameExtractor

/**
 * The SLIDER tab: [SliderScreen] over [FramePreviewViewModel], loaded with the selected video from
 * its first frame. Save writes the frame to the output folder, copy puts it on the clipboard, and
 * the frame label and Jump open the index picker.
 */
@Composable
fun SliderTab(viewModel: FramePreviewViewModel = viewModel()) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    LaunchedEffect(viewModel) {
        val uri = QuanoTiaApp.getInstance().selectedUri()
        val step = withContext(Dispatchers.IO) { frameLengthMs(context, uri) }
        viewModel.loadVideo(context, uri, if (step > 0) 1000 / step else 0, 0, step)
    }
    SliderScreen(
        viewModel = viewModel,
        onSave = { viewModel.saveCurrentFrame(context) },
        onCopy = {
            val bitmap = viewModel.bitmap.value ?: return@SliderScreen
            val position = viewModel.position.value
            scope.launch(Dispatchers.Main) {
                val file = withContext(Dispatchers.IO) { VideoFrameExtractor.saveFrame(bitmap, position, context) }
                if (file == null) {
                    Toast.makeText(context, R.string.sorry_wrong, Toast.LENGTH_SHORT).show()
                    return@launch
                }
                VideoFrameExtractor.copyToClipboard(context, file)
            }
        },
        onJump = { showIndexPicker(context, viewModel) },
        onFrameInfoClick = { showIndexPicker(context, viewModel) },
        onDialogSave = { viewModel.saveCurrentFrame(context) },
    )
}

/** The length of one frame in ms (duration / frame count), or 0 when the video doesn't say. */
private fun frameLengthMs(context: Context, uri: Uri?): Int {
    val retriever = MediaMetadataRetriever()
    return try {
        VideoFrameExtractor.setRetrieverSource(retriever, context, uri ?: return 0)
        val count = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT)?.toLongOrNull()
        val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
        if (count != null && count > 0 && duration != null) (duration / count).toInt() else 0
    } catch (e: Exception) {
        0
    } finally {
        retriever.release()
    }
}

/** Asks for a frame index (0 to frame count - 1) and jumps there; an index out of range is refused. */
private fun showIndexPicker(context: Context, viewModel: FramePreviewViewModel) {
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_index_picker, null)
    val field = view.findViewById<EditText>(R.id.et_index)
    val error = view.findViewById<TextView>(R.id.tv_error)
    val total = viewModel.frameCount.value
    val dialog = AlertDialog.Builder(context)
        .setTitle(R.string.jump_to_frame)
        .setView(view)
        .setPositiveButton(R.string.jump, null)
        .setNegativeButton(R.string.cancel, null)
        .show()
    // Set after show() so that a refused index keeps the dialog open.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
        val index = field.text.toString().toIntOrNull()
        if (index == null || index !in 0 until total) {
            error.text = context.getString(R.string.error_frame_index, total - 1)
            error.visibility = View.VISIBLE
        } else {
            viewModel.seekTo(index * viewModel.step.value, true)
            dialog.dismiss()
        }
    }
}
