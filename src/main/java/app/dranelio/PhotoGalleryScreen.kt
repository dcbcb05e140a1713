/*
 * The GALLERY tab: the images in the app's output folder, in a grid, in the view model's sort
 * order. A tap opens the image in the photo pager (or, while selecting, toggles it); a long press
 * selects. The toolbar sorts, starts the cleanup scan and, with a selection, deselects all,
 * selects all, deletes and shares. Each resume reloads the folder.
 */
package app.dranelio

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.alvatix.AlvaTixViewModel
import app.gallery.showGifCreator
import app.gallery2.GalleryComposables
import collage.CollageScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import zenbelio.com.quanotia.QuanoTiaApp
import zenbelio.com.quanotia.R
import zenbelio.com.quanotia.VideoFrameExtractor
import zenbelio.com.quanotia.activity.PhotoPagerActivity
import java.io.File

/** The sort menu's labels, by SortOrder ordinal. */
private val SORT_LABELS = listOf(
    R.string.sort_name_asc, R.string.sort_name_desc, R.string.sort_newest,
    R.string.sort_oldest, R.string.sort_smallest, R.string.sort_type,
)

/** The cleanup options, in startDetectionScan's order: blank, near-duplicates, dissimilar, face, pose, text. */
private val CLEANUP_LABELS = listOf(
    R.string.cleanup_blank, R.string.cleanup_near_duplicates, R.string.cleanup_dissimilar,
    R.string.cleanup_no_face, R.string.cleanup_no_pose, R.string.cleanup_no_text,
)

/**
 * Reads the view model's flows as Compose state, so each change recomposes the screen. The sort
 * menu, cleanup dialog and collage paths are local UI state held by remember. While collagePaths
 * is non-null, the collage editor takes the whole screen in place of the toolbar and grid.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PhotoGalleryScreen(onExtract: () -> Unit = {}) {
    val context = LocalContext.current
    val viewModel: AlvaTixViewModel = viewModel()
    val images by viewModel.visibleImagesFlow.collectAsState()
    val selected by viewModel.selectedPathsFlow.collectAsState()
    val hasSelection by viewModel.hasSelectionFlow.collectAsState()
    val sortOrder by viewModel.sortOrderFlow.collectAsState()
    val processing by viewModel.isProcessingFlow.collectAsState()
    val hasRemoved by viewModel.hasRemovedPathsFlow.collectAsState()
    val status by viewModel.statusMessageFlow.collectAsState()
    // A non-negative index asks the grid to scroll to that item, and -1 means there is no request.
    val scrollTarget by viewModel.scrollTargetFlow.collectAsState()
    val gridState = rememberLazyGridState()
    var sortMenu by remember { mutableStateOf(false) }
    var cleanupDialog by remember { mutableStateOf(false) }
    var collagePaths by remember { mutableStateOf<List<String>?>(null) }

    // The block must end with onPauseOrDispose, and there is nothing to undo on pause, so it is
    // empty. The effect runs again on every resume, not only the first.
    LifecycleResumeEffect(viewModel) {
        AlvaTixViewModel.reapplySortOrder(viewModel)
        // as? gives null when the composition's context is not an Activity, and trackScreen then
        // receives null.
        QuanoTiaApp.getInstance().trackScreen(context as? Activity, "gallery")
        onPauseOrDispose { }
    }
    // Resetting the target to -1 after scrolling matters. A StateFlow ignores a write equal to its
    // current value, so without the reset a second request for the same index would not restart
    // this effect.
    LaunchedEffect(scrollTarget) {
        if (scrollTarget >= 0) {
            gridState.scrollToItem(scrollTarget)
            viewModel.scrollTarget.value = -1
        }
    }

    // Saving writes the collage file, closes the editor, clears the selection and reapplies the
    // sort order so the new file can show in the grid. Sharing also writes a file, but it leaves
    // the editor open.
    collagePaths?.let { paths ->
        CollageScreen(
            paths,
            onBack = { collagePaths = null },
            onSave = { bitmap ->
                saveCollage(context, bitmap)
                collagePaths = null
                setSelection(viewModel, emptySet())
                AlvaTixViewModel.reapplySortOrder(viewModel)
            },
            onShare = { bitmap -> shareImages(context, listOf(saveCollage(context, bitmap).path)) },
        )
        // Returning here skips the toolbar, grid and cleanup dialog. The grid state and flags
        // remembered above are kept, so they are still in place when the editor closes.
        return
    }

    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            if (hasSelection) {
                IconButton(onClick = { setSelection(viewModel, emptySet()) }, content = GalleryComposables.deselectAllIcon)
                Text(stringResource(R.string.gallery_selected_count, selected.size), Modifier.weight(1f))
                // Select all takes exactly the list the grid shows.
                IconButton(onClick = { setSelection(viewModel, images.toSet()) }, content = GalleryComposables.selectAllIcon)
                IconButton(onClick = { deleteImages(viewModel, viewModel.getSelectedPaths()) }, content = GalleryComposables.deleteIcon)
                IconButton(onClick = { shareImages(context, viewModel.getSelectedPaths()) }, content = GalleryComposables.shareIcon)
                // The callback given to the GIF creator reapplies the sort order, the same step
                // that the delete and collage-save paths take.
                TextButton(onClick = {
                    showGifCreator(context as Activity, viewModel.getSelectedPaths()) { AlvaTixViewModel.reapplySortOrder(viewModel) }
                }, content = GalleryComposables.gifText)
                // Setting collagePaths recomposes into the collage editor, with the current
                // selection as its images.
                TextButton(onClick = { collagePaths = viewModel.getSelectedPaths() }, content = GalleryComposables.collageText)
            } else {
                Box {
                    // SORT_LABELS is read by ordinal, so its order must match the SortOrder enum.
                    TextButton(onClick = { sortMenu = true }) { Text(stringResource(SORT_LABELS[sortOrder.ordinal])) }
                    DropdownMenu(expanded = sortMenu, onDismissRequest = { sortMenu = false }) {
                        // The menu index is the ordinal that setSortOrder receives. For example,
                        // the third item, index 2, is DATE_NEWEST with the label sort_newest.
                        SORT_LABELS.forEachIndexed { ordinal, label ->
                            DropdownMenuItem(
                                text = { Text(stringResource(label)) },
                                onClick = { sortMenu = false; viewModel.setSortOrder(ordinal) },
                            )
                        }
                    }
                }
                // The button is disabled while isProcessing is true. In DetectionScan,
                // isProcessing goes back to false right after the removed set is published.
                OutlinedButton(onClick = { cleanupDialog = true }, enabled = !processing, content = GalleryComposables.cleanupTitle)
                if (processing) Text(stringResource(R.string.gallery_scanning))
                // Clearing empties the removed set before refreshVisibleImages reads it, the same
                // order DetectionScan keeps when it publishes a scan.
                if (hasRemoved) {
                    Text(status)
                    TextButton(onClick = {
                        viewModel.removedPaths.value = emptySet()
                        viewModel.refreshVisibleImages()
                    }, content = GalleryComposables.clearText)
                }
            }
        }

        // With nothing to show, the screen offers extraction through onExtract, which does nothing
        // by default.
        if (images.isEmpty()) {
            Column(
                Modifier.fillMaxSize().padding(24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(stringResource(R.string.gallery_no_images))
                Button(onClick = onExtract, modifier = Modifier.padding(top = 16.dp), content = GalleryComposables.extractText)
            }
        } else {
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                state = gridState,
                modifier = Modifier.fillMaxSize(),
            ) {
                // Keys are the paths, so each cell's decoded thumbnail follows its path when the
                // order changes. The lazy grid requires every key to be unique, so images must not
                // repeat a path. A tap toggles the selection while any image is selected, and
                // otherwise it opens the pager.
                items(images, key = { it }) { path ->
                    PhotoCell(
                        path = path,
                        selected = path in selected,
                        onClick = {
                            if (hasSelection) viewModel.toggleSelection(path)
                            else openInPager(context, viewModel, images, path)
                        },
                        onLongClick = { viewModel.toggleSelection(path) },
                    )
                }
            }
        }
    }

    if (cleanupDialog) {
        // The options are remembered inside the if, so closing the dialog drops the choices. Each
        // opening starts again from the defaults: blank and near-duplicates on, the rest off.
        val options = remember { mutableStateListOf(true, true, false, false, false, false) }
        AlertDialog(
            onDismissRequest = { cleanupDialog = false },
            title = { Text(stringResource(R.string.gallery_cleanup_title)) },
            text = {
                Column {
                    // Index i is both the label's position and the argument position in
                    // startDetectionScan, so both lists must keep the same order.
                    CLEANUP_LABELS.forEachIndexed { i, label ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Checkbox(checked = options[i], onCheckedChange = { options[i] = it })
                            Text(stringResource(label))
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    cleanupDialog = false
                    viewModel.startDetectionScan(options[0], options[1], options[2], options[3], options[4], options[5])
                }) { Text(stringResource(R.string.cleanup_start)) }
            },
            dismissButton = {
                TextButton(onClick = { cleanupDialog = false }) { Text(stringResource(R.string.cancel)) }
            },
        )
    }
}

/**
 * Shows a square cell with a thumbnail cropped to fill it, plus a border and a check icon when
 * selected. Its content description is the file name.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun PhotoCell(path: String, selected: Boolean, onClick: () -> Unit, onLongClick: () -> Unit) {
    // Decodes off the main thread. The value is null until the decode ends, and the producer
    // restarts only when path changes.
    val thumbnail by produceState<Bitmap?>(null, path) {
        value = withContext(Dispatchers.IO) { decodeThumbnail(path, 256) }
    }
    Box(
        Modifier
            .aspectRatio(1f)
            .padding(2.dp)
            .background(Color(0xFF26282C))
            .then(if (selected) Modifier.border(3.dp, Color(0xFF1E88E5)) else Modifier)
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .semantics { contentDescription = File(path).name }
            .testTag("gallery_cell"),
    ) {
        // A null thumbnail, whether still loading or undecodable, leaves only the dark background.
        thumbnail?.let {
            Image(it.asImageBitmap(), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        }
        if (selected) {
            Icon(
                Icons.Filled.CheckCircle, null,
                Modifier.align(Alignment.TopEnd).padding(4.dp),
                tint = Color(0xFF1E88E5),
            )
        }
    }
}

/** The image at [path], decoded at a power-of-two reduction no smaller than [size] on its short side. */
private fun decodeThumbnail(path: String, size: Int): Bitmap? {
    // The first decode reads only the dimensions and allocates no pixels.
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(path, bounds)
    var sample = 1
    // Doubles the sample while one more halving still leaves the short side at least size. For
    // example, 1080x1920 with size 256 gives 1080/2=540 and 1080/4=270, both at least 256, then
    // 1080/8=135 stops the loop, so sample is 4 and the bitmap is 270x480. An unreadable file
    // reports -1 bounds, the loop never runs, and the decode below returns null.
    while (minOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= size) sample *= 2
    return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
}

/**
 * Writes the set and the hasSelection flag together, so the toolbar's mode always matches the set;
 * an empty set turns selection mode off.
 */
private fun setSelection(viewModel: AlvaTixViewModel, paths: Set<String>) {
    viewModel.selectedPaths.value = paths
    viewModel.hasSelection.value = paths.isNotEmpty()
}

/** Deletes the files at [paths], clears the selection and reloads the folder. */
private fun deleteImages(viewModel: AlvaTixViewModel, paths: List<String>) {
    // File.delete returns false instead of throwing when it cannot remove a file, so such a file
    // stays and appears again after the reload.
    paths.forEach { File(it).delete() }
    setSelection(viewModel, emptySet())
    AlvaTixViewModel.reapplySortOrder(viewModel)
}

private fun openInPager(context: Context, viewModel: AlvaTixViewModel, images: List<String>, path: String) {
    // The view model keeps the tapped path. The pager gets that path along with the whole visible
    // list in grid order, so it can page in that order starting from the tapped image.
    viewModel.selectedPath = path
    context.startActivity(
        Intent(context, PhotoPagerActivity::class.java)
            .putExtra("path", path)
            .putExtra("paths", images.toTypedArray())
    )
}

/** Writes a collage to the output folder as a PNG; returns its file. */
private fun saveCollage(context: Context, bitmap: Bitmap): File {
    // The file name carries the current time in milliseconds.
    val file = File(VideoFrameExtractor.outputDir(context), "collage_${System.currentTimeMillis()}.png")
    // use closes the stream even if compress throws. PNG is lossless, so the quality value 100 is
    // ignored.
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}

/** Offers the images at [paths] to another app through a send intent with content Uris. */
fun shareImages(context: Context, paths: List<String>) {
    // The stream extra for several images needs an ArrayList, hence the copy.
    val uris = ArrayList(paths.map { VideoFrameExtractor.contentUri(context, File(it)) })
    // One image goes out as ACTION_SEND with a single stream. Any other count, including none,
    // uses ACTION_SEND_MULTIPLE with the list.
    val send = if (uris.size == 1) {
        Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris[0])
    } else {
        Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
    }
    send.type = "image/*"
    // Without this grant, the receiving app could not open the content Uris.
    send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    context.startActivity(Intent.createChooser(send, context.getString(R.string.share)))
}
