/*
 * Lets the user pick a collage arrangement for a list of image file paths, preview it on screen
 * and export it as a square bitmap. CollageScreen builds the candidate layouts from the number of
 * paths and keeps the selected index. It passes the selected CollageLayout to CollagePreview for
 * display and to createCollageBitmap when Share or Save is tapped. LayoutThumbnail draws a small
 * diagram of each layout in a horizontal strip, and tapping one changes the selection. A layout is
 * a list of RectF cells in unit coordinates (0..1 of the square), and cell i is always filled with
 * path i.
 */
package collage

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.RectF
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import zenbelio.com.quanotia.R
import kotlin.math.ceil
import kotlin.math.sqrt

/**
 * Shows the layout in a square box by scaling each unit-fraction cell to the measured maxWidth and
 * maxHeight. For example, a cell RectF(0.5, 0, 1, 1) in a 300dp square gets a 150dp start offset
 * and a 150x300dp size. Paths beyond the number of cells are ignored. Cells with no path, or whose
 * file fails to decode, stay empty and show the surfaceVariant background.
 */
@Composable
fun CollagePreview(list: List<String>, layout: CollageLayout, gap: Int) {
    BoxWithConstraints(Modifier.fillMaxWidth().aspectRatio(1f).clip(RoundedCornerShape(12.dp)).background(MaterialTheme.colorScheme.surfaceVariant), propagateMinConstraints = false) {
        for (i in layout.rects.indices) {
            val r = layout.rects[i]
            val path = list.getOrNull(i) ?: continue
            // The decoded image is remembered per path, so recompositions do not decode the file
            // again. It is decoded no larger than the preview square needs. A null decode result or
            // a thrown exception both give null, and the cell is skipped.
            val bmp = remember(path) { try { decodeForPreview(path, constraints.maxWidth)?.asImageBitmap() } catch (_: Exception) { null } } ?: continue
            val cellW = maxWidth * (r.right - r.left)
            val cellH = maxHeight * (r.bottom - r.top)
            // Children of the box all start at the top-left corner, so the start and top padding
            // is what moves each cell to its place.
            Box(Modifier.padding(start = maxWidth * r.left, top = maxHeight * r.top).size(cellW, cellH)) {
                Image(bmp, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            }
        }
    }
}

/**
 * Decodes the image at [path] halved for as long as its shorter edge stays above [side] pixels
 * after halving, so a 4000x3000 photo for a 1080px preview decodes at 2000x1500.
 */
private fun decodeForPreview(path: String, side: Int): Bitmap? {
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(path, bounds)
    var sample = 1
    while (minOf(bounds.outWidth, bounds.outHeight) / (sample * 2) > side) sample *= 2
    return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
}

/**
 * Holds the screen state (selected layout, gap, busy flag) and connects the layout strip, the
 * preview and the export callbacks. The rendered bitmap is built off the main thread when Share or
 * Save is tapped and handed to onSave or onShare on the main thread; a failure of either is shown
 * as a toast.
 */
@Composable
fun CollageScreen(list: List<String>, onBack: () -> Unit, onSave: (Bitmap) -> Unit, onShare: (Bitmap) -> Unit) {
    // Recomputed only when the path count changes. Counts 2 to 9 each get three hand-built
    // layouts. Cell order matters because the cell at index i receives path i. Values 0.333 and
    // 0.666 stand for thirds, and neighbouring cells share exact edge values, so there are no
    // seams.
    val layouts = remember(list.size) {
        if (list.size == 2) listOf(
            CollageLayout("Side by Side", listOf(RectF(0f,0f,0.5f,1f), RectF(0.5f,0f,1f,1f))),
            CollageLayout("Top & Bottom", listOf(RectF(0f,0f,1f,0.5f), RectF(0f,0.5f,1f,1f))),
            CollageLayout("Big + Small", listOf(RectF(0f,0f,0.65f,1f), RectF(0.65f,0f,1f,1f))))
        else if (list.size == 3) listOf(
            CollageLayout("1 + 2", listOf(RectF(0f,0f,1f,0.5f), RectF(0f,0.5f,0.5f,1f), RectF(0.5f,0.5f,1f,1f))),
            CollageLayout("2 + 1", listOf(RectF(0f,0f,0.5f,0.5f), RectF(0.5f,0f,1f,0.5f), RectF(0f,0.5f,1f,1f))),
            CollageLayout("Column", listOf(RectF(0f,0f,0.333f,1f), RectF(0.333f,0f,0.666f,1f), RectF(0.666f,0f,1f,1f))))
        else if (list.size == 4) listOf(
            CollageLayout("Grid", listOf(RectF(0f,0f,0.5f,0.5f), RectF(0.5f,0f,1f,0.5f), RectF(0f,0.5f,0.5f,1f), RectF(0.5f,0.5f,1f,1f))),
            CollageLayout("1 + 3", listOf(RectF(0f,0f,1f,0.5f), RectF(0f,0.5f,0.333f,1f), RectF(0.333f,0.5f,0.666f,1f), RectF(0.666f,0.5f,1f,1f))),
            CollageLayout("L Shape", listOf(RectF(0f,0f,0.5f,1f), RectF(0.5f,0f,1f,0.333f), RectF(0.5f,0.333f,1f,0.666f), RectF(0.5f,0.666f,1f,1f))))
        else if (list.size == 5) listOf(
            CollageLayout("2 + 3", listOf(RectF(0f,0f,0.5f,0.5f), RectF(0.5f,0f,1f,0.5f), RectF(0f,0.5f,0.333f,1f), RectF(0.333f,0.5f,0.666f,1f), RectF(0.666f,0.5f,1f,1f))),
            CollageLayout("3 + 2", listOf(RectF(0f,0f,0.333f,0.5f), RectF(0.333f,0f,0.666f,0.5f), RectF(0.666f,0f,1f,0.5f), RectF(0f,0.5f,0.5f,1f), RectF(0.5f,0.5f,1f,1f))),
            CollageLayout("1 + 4", listOf(RectF(0f,0f,1f,0.5f), RectF(0f,0.5f,0.25f,1f), RectF(0.25f,0.5f,0.5f,1f), RectF(0.5f,0.5f,0.75f,1f), RectF(0.75f,0.5f,1f,1f))))
        else if (list.size == 6) listOf(
            CollageLayout("Grid 3x2", listOf(RectF(0f,0f,0.333f,0.5f), RectF(0.333f,0f,0.666f,0.5f), RectF(0.666f,0f,1f,0.5f), RectF(0f,0.5f,0.333f,1f), RectF(0.333f,0.5f,0.666f,1f), RectF(0.666f,0.5f,1f,1f))),
            CollageLayout("Grid 2x3", listOf(RectF(0f,0f,0.5f,0.333f), RectF(0.5f,0f,1f,0.333f), RectF(0f,0.333f,0.5f,0.666f), RectF(0.5f,0.333f,1f,0.666f), RectF(0f,0.666f,0.5f,1f), RectF(0.5f,0.666f,1f,1f))),
            CollageLayout("1 + 2 + 3", listOf(RectF(0f,0f,1f,0.333f), RectF(0f,0.333f,0.5f,0.666f), RectF(0.5f,0.333f,1f,0.666f), RectF(0f,0.666f,0.333f,1f), RectF(0.333f,0.666f,0.666f,1f), RectF(0.666f,0.666f,1f,1f))))
        else if (list.size == 7) listOf(
            CollageLayout("1 + 6", listOf(RectF(0f,0f,1f,0.4f), RectF(0f,0.4f,0.333f,0.7f), RectF(0.333f,0.4f,0.666f,0.7f), RectF(0.666f,0.4f,1f,0.7f), RectF(0f,0.7f,0.333f,1f), RectF(0.333f,0.7f,0.666f,1f), RectF(0.666f,0.7f,1f,1f))),
            CollageLayout("3 + 1 + 3", listOf(RectF(0f,0f,0.333f,0.333f), RectF(0.333f,0f,0.666f,0.333f), RectF(0.666f,0f,1f,0.333f), RectF(0f,0.333f,1f,0.666f), RectF(0f,0.666f,0.333f,1f), RectF(0.333f,0.666f,0.666f,1f), RectF(0.666f,0.666f,1f,1f))),
            CollageLayout("1 + 2 + 4", listOf(RectF(0f,0f,1f,0.333f), RectF(0f,0.333f,0.5f,0.666f), RectF(0.5f,0.333f,1f,0.666f), RectF(0f,0.666f,0.25f,1f), RectF(0.25f,0.666f,0.5f,1f), RectF(0.5f,0.666f,0.75f,1f), RectF(0.75f,0.666f,1f,1f))))
        else if (list.size == 8) listOf(
            CollageLayout("2 + 3 + 3", listOf(RectF(0f,0f,0.5f,0.333f), RectF(0.5f,0f,1f,0.333f), RectF(0f,0.333f,0.333f,0.666f), RectF(0.333f,0.333f,0.666f,0.666f), RectF(0.666f,0.333f,1f,0.666f), RectF(0f,0.666f,0.333f,1f), RectF(0.333f,0.666f,0.666f,1f), RectF(0.666f,0.666f,1f,1f))),
            CollageLayout("1 + 3 + 4", listOf(RectF(0f,0f,1f,0.333f), RectF(0f,0.333f,0.333f,0.666f), RectF(0.333f,0.333f,0.666f,0.666f), RectF(0.666f,0.333f,1f,0.666f), RectF(0f,0.666f,0.25f,1f), RectF(0.25f,0.666f,0.5f,1f), RectF(0.5f,0.666f,0.75f,1f), RectF(0.75f,0.666f,1f,1f))),
            CollageLayout("4 + 4", listOf(RectF(0f,0f,0.25f,0.5f), RectF(0.25f,0f,0.5f,0.5f), RectF(0.5f,0f,0.75f,0.5f), RectF(0.75f,0f,1f,0.5f), RectF(0f,0.5f,0.25f,1f), RectF(0.25f,0.5f,0.5f,1f), RectF(0.5f,0.5f,0.75f,1f), RectF(0.75f,0.5f,1f,1f))))
        else if (list.size == 9) listOf(
            CollageLayout("Grid 3x3", listOf(RectF(0f,0f,0.333f,0.333f), RectF(0.333f,0f,0.666f,0.333f), RectF(0.666f,0f,1f,0.333f), RectF(0f,0.333f,0.333f,0.666f), RectF(0.333f,0.333f,0.666f,0.666f), RectF(0.666f,0.333f,1f,0.666f), RectF(0f,0.666f,0.333f,1f), RectF(0.333f,0.666f,0.666f,1f), RectF(0.666f,0.666f,1f,1f))),
            CollageLayout("1 + 4 + 4", listOf(RectF(0f,0f,1f,0.333f), RectF(0f,0.333f,0.25f,0.666f), RectF(0.25f,0.333f,0.5f,0.666f), RectF(0.5f,0.333f,0.75f,0.666f), RectF(0.75f,0.333f,1f,0.666f), RectF(0f,0.666f,0.25f,1f), RectF(0.25f,0.666f,0.5f,1f), RectF(0.5f,0.666f,0.75f,1f), RectF(0.75f,0.666f,1f,1f))),
            CollageLayout("2 + 3 + 4", listOf(RectF(0f,0f,0.5f,0.333f), RectF(0.5f,0f,1f,0.333f), RectF(0f,0.333f,0.333f,0.666f), RectF(0.333f,0.333f,0.666f,0.666f), RectF(0.666f,0.333f,1f,0.666f), RectF(0f,0.666f,0.25f,1f), RectF(0.25f,0.666f,0.5f,1f), RectF(0.5f,0.666f,0.75f,1f), RectF(0.75f,0.666f,1f,1f))))
        else {
            // Fallback for any other count is a near-square grid. For 10 paths, cols =
            // ceil(sqrt(10)) = 4 and rows = ceil(10/4) = 3. Path 5 gets c = 1, r = 1, so
            // RectF(0.25, 0.333, 0.5, 0.667). The last row is only partly filled. A single path
            // gives one full-square cell.
            val cols = ceil(sqrt(list.size.toDouble())).toInt(); val rows = ceil(list.size.toDouble() / cols).toInt()
            val rects = (0 until list.size).map { val c = it % cols; val r = it / cols; RectF(c.toFloat()/cols, r.toFloat()/rows, (c+1).toFloat()/cols, (r+1).toFloat()/rows) }
            listOf(CollageLayout("Grid", rects))
        }
    }
    // Index into layouts. If it is ever out of range, the lookup below falls back to the first
    // layout.
    var selIdx by remember { mutableIntStateOf(0) }
    // Gap in preview units. Export multiplies it by 3 to suit the 1920px canvas.
    var gap by remember { mutableFloatStateOf(4f) }
    var busy by remember { mutableStateOf(false) }
    // Starts empty, so the spinner shows until the effect copies the list in. The effect runs
    // again whenever the list instance changes.
    val thumbs = remember { mutableStateOf(emptyList<String>()) }
    LaunchedEffect(list) { thumbs.value = list }
    val sel = layouts.getOrNull(selIdx) ?: layouts.first()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // busy disables both buttons from the tap until the render and the callback are done, with the
    // gap and layout of the tap.
    val export: ((Bitmap) -> Unit) -> Unit = { done ->
        busy = true
        val collageGap = gap.toInt()
        val layout = sel
        scope.launch {
            val made = withContext(Dispatchers.Default) { runCatching { createCollageBitmap(collageGap, list, layout) } }
            withContext(Dispatchers.Main) {
                made.mapCatching(done).onFailure { Toast.makeText(context, R.string.collage_failed, Toast.LENGTH_SHORT).show() }
            }
            busy = false
        }
    }

    Column(Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.safeDrawing), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Top bar
        Surface(Modifier.fillMaxWidth(), tonalElevation = 2.dp) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 2.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                IconButton(onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null, Modifier.size(26.dp)) }
                Text("Collage (${list.size})", fontWeight = FontWeight.Bold, fontSize = 20.sp)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = { export(onShare) }, enabled = !busy) { Icon(Icons.Filled.Share, "Share", modifier = Modifier.size(20.dp)) }
                    Button(onClick = { export(onSave) }, enabled = !busy, shape = RoundedCornerShape(10.dp)) { Text("Save", fontSize = 13.sp) }
                }
            }
        }

        // weight(1f) gives the preview all the height left between the top bar and the layout
        // strip.
        Box(Modifier.weight(1f).fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
            if(thumbs.value.isEmpty()) CircularProgressIndicator()
            else CollagePreview(thumbs.value, sel, gap.toInt())
        }

        Surface(tonalElevation=2.dp, modifier = Modifier.fillMaxWidth()) {
            Column(Modifier.fillMaxWidth().padding(horizontal=8.dp, vertical = 8.dp)) {
                // Each item captures its own index i, so tapping a thumbnail selects that layout.
                LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) { items(layouts.size) { i -> LayoutThumbnail(layouts[i], i == selIdx) { selIdx = i } } }
            }
        }
    }
}

/**
 * Draws a 64dp square diagram of a layout. Each cell is offset by its fraction of 64dp but sized
 * by its fraction of 62dp, with 1dp padding inside, so neighbouring cells show a visible gap. For
 * example, a right-half cell starts at 32dp and is 31dp wide before padding. Selected thumbnails
 * get a primary border, stronger cell tint and primary label colour.
 */
@Composable
fun LayoutThumbnail(layout: CollageLayout, selected: Boolean, onClick: () -> Unit) {
    Column(Modifier.clickable { onClick() }, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            Modifier.size(64.dp).clip(RoundedCornerShape(8.dp)).border(2.dp, if (selected) MaterialTheme.colorScheme.primary else Color.Transparent, RoundedCornerShape(8.dp)).background(MaterialTheme.colorScheme.surfaceVariant)
        ) {
            layout.rects.forEach { r ->
                Box(Modifier.fillMaxSize().padding(start = (r.left*64).dp, top = (r.top*64).dp)) {
                    Box(Modifier.size(((r.right-r.left)*62).dp, ((r.bottom-r.top)*62).dp).padding(1.dp).background(MaterialTheme.colorScheme.primary.copy(alpha = if(selected) 0.4f else 0.2f), RoundedCornerShape(2.dp)))
                }
            }
        }
        Spacer(Modifier.height(4.dp))
        Text(layout.name, color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface, fontSize = 10.sp)
    }
}

/**
 * Renders the collage onto a new 1920x1920 white ARGB_8888 bitmap, which the caller owns. Every
 * interior cell edge is pulled inward by half the scaled gap, while edges on the canvas border
 * stay flush. Two neighbours therefore end up one full gap apart. Example: gap 4 gives adjustedGap
 * 12 and halfGap 6. The cell RectF(0.5, 0, 1, 1) then spans left 966 to right 1920 and top 0 to
 * bottom 1920, which is 954x1920 pixels.
 */
fun createCollageBitmap(gap: Int, list: List<String>, layout: CollageLayout): Bitmap {
    val bitmap = Bitmap.createBitmap(1920, 1920, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(android.graphics.Color.WHITE)

    val adjustedGap = (gap * 3)
    layout.rects.forEachIndexed { index, rect ->
        val path = list.getOrNull(index) ?: return@forEachIndexed
        val bmp = try { BitmapFactory.decodeFile(path) } catch (_: Exception) { null } ?: return@forEachIndexed

        val halfGap = adjustedGap / 2f
        val left = (rect.left * 1920 + if (rect.left > 0) halfGap else 0f).toInt()
        val top = (rect.top * 1920 + if (rect.top > 0) halfGap else 0f).toInt()
        val right = (rect.right * 1920 - if (rect.right < 1f) halfGap else 0f).toInt()
        val bottom = (rect.bottom * 1920 - if (rect.bottom < 1f) halfGap else 0f).toInt()
        val targetW = right - left
        val targetH = bottom - top

        // A cell that a large gap shrinks to zero or negative size is not drawn.
        if (targetW > 0 && targetH > 0) {
            val srcAspect = bmp.width.toFloat() / bmp.height
            val destAspect = targetW.toFloat() / targetH
            
            // Center-crop the source to the cell's aspect ratio
            val srcRect = if (srcAspect > destAspect) {
                // When the source is wider than the cell, its full height is kept and the width is
                // trimmed around the centre. Example: a 4000x3000 source for a 954x1920 cell has
                // destAspect about 0.497. That gives newW = 1490 and x = 1255.
                val newW = (bmp.height * destAspect).toInt()
                val x = (bmp.width - newW) / 2
                android.graphics.Rect(x, 0, x + newW, bmp.height)
            } else {
                // When the source is taller than the cell, or has the same aspect, its full width
                // is kept and the height is trimmed around the centre.
                val newH = (bmp.width / destAspect).toInt()
                val y = (bmp.height - newH) / 2
                android.graphics.Rect(0, y, bmp.width, y + newH)
            }

            // The clamps keep the requested region inside the source, because Bitmap.createBitmap
            // throws if the region goes past its bounds.
            val cropped = Bitmap.createBitmap(bmp, srcRect.left.coerceAtLeast(0), srcRect.top.coerceAtLeast(0), srcRect.width().coerceAtMost(bmp.width), srcRect.height().coerceAtMost(bmp.height))
            // Cropping first means this scaling step only resizes and never distorts the aspect.
            // Filtering is on for a smoother result.
            val scaled = Bitmap.createScaledBitmap(cropped, targetW, targetH, true)
            canvas.drawBitmap(scaled, left.toFloat(), top.toFloat(), null)
            
            // Bitmap.createBitmap can return the source itself when the region covers all of it.
            // The identity check keeps the same bitmap from being recycled twice.
            if (cropped != bmp) cropped.recycle()
            scaled.recycle()
            bmp.recycle()
        }
    }
    // Only the white-backed canvas bitmap survives, because every intermediate bitmap of a drawn
    // cell has been recycled.
    return bitmap
}
