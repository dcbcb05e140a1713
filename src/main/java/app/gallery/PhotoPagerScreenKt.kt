/*
 * Shows a full-screen, swipeable viewer over a list of file paths, with overlaid controls.
 * PhotoPagerScreen owns the pager state and clamps the starting page. It renders one PhotoPage per
 * path, keyed by the path itself, and passes the current page's path to the caller's callbacks as
 * a one-element list. PhotoPage draws nothing unless the file exists. It shows GIFs in a WebView
 * and other files in ZoomableImageView, reports a screen name to QuanoTiaApp.screenTracker,
 * and overlays WatermarkView when showCaption is false. After a delete, the caller must pass a new
 * fileList, and the pager then re-clamps its page.
 */
package app.gallery

import android.app.Activity
import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.Crop
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.theme.ControlSurfaceColor
import java.io.File
import zenbelio.com.quanotia.QuanoTiaApp

@Composable
fun PhotoPage(path: String, showCaption: Boolean) {
    val context = LocalContext.current
    // The suffix test ignores case and needs no dot, so "a.GIF" and "xgif" both count as GIFs; it
    // is recomputed only when path changes.
    val isGif = remember(path) { path.endsWith("gif", ignoreCase = true) }
    // The File object is kept per path, but exists() below is checked again on every
    // recomposition.
    val file = remember(path) { File(path) }
    Box(Modifier.fillMaxSize()) {
        // A missing file leaves an empty Box: no placeholder is drawn and no screen is reported.
        if (file.exists()) {
            if (isGif) {
                AndroidView(
                    modifier = Modifier.fillMaxSize(),
                    factory = { c ->
                        WebView(c).apply {
                            // The black background avoids a white flash behind the image while the
                            // file loads.
                            setBackgroundColor(android.graphics.Color.BLACK)
                            // Overview mode with a wide viewport fits the page to the view width;
                            // pinch zoom stays on while the on-screen zoom buttons are hidden.
                            settings.apply {
                                javaScriptEnabled = false
                                loadWithOverviewMode = true
                                useWideViewPort = true
                                builtInZoomControls = true
                                displayZoomControls = false
                            }
                            // Setting a WebViewClient keeps URL loads inside this WebView instead
                            // of handing them to another app.
                            webViewClient = WebViewClient()
                        }
                    },
                    update = remember(file) {
                        { wv: WebView -> wv.loadUrl("file://${file.absolutePath}") }
                    }
                )
                // This runs in the composition body, so it fires on each recomposition of the
                // page, not once per display; a Context that is not an Activity is passed as null.
                QuanoTiaApp.screenTracker.onScreenShown(
                    context as? Activity,
                    "gif_preview"
                )
            } else {
                // The factory runs only when the view is created, so the URI is set once per view;
                // keying pages by path keeps each view tied to one file.
                AndroidView(
                    modifier = Modifier.fillMaxSize(),
                    factory = remember(file) {
                        { c: Context ->
                            ZoomableImageView(c).apply {
                                setImageURI(android.net.Uri.fromFile(file))
                            }
                        }
                    }
                )
                QuanoTiaApp.screenTracker.onScreenShown(
                    context as? Activity,
                    "photo_preview"
                )
            }
            // The watermark is added only when captions are off, and it sits over the bottom
            // centre of the image.
            if (!showCaption) {
                AndroidView(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    factory = { c ->
                        WatermarkView(c).apply {
                            alpha = 0.92f
                        }
                    }
                )
            }
        }
    }
}

@Composable
fun PhotoPagerScreen(
    fileList: Array<String>,
    initialPage: Int,
    showCaption: Boolean,
    onBack: () -> Unit,
    onShare: (List<String>) -> Unit,
    onCrop: (List<String>) -> Unit,
    onDelete: (List<String>) -> Unit,
    onOpenExternal: (List<String>) -> Unit,
) {
    // The start page is clamped into range: initialPage 7 with 5 files opens page 4, and an empty
    // list opens page 0 with no pages.
    val pagerState = rememberPagerState(
        initialPage = initialPage.coerceIn(0, maxOf(fileList.size - 1, 0)),
        pageCount = { fileList.size }
    )
    // This re-runs when the list size changes: if page 4 was shown and the list shrinks to 4
    // files, the pager scrolls to page 3.
    LaunchedEffect(fileList.size) {
        if (pagerState.currentPage >= fileList.size) {
            pagerState.scrollToPage(
                pagerState.currentPage.coerceAtMost(fileList.size - 1)
            )
        }
    }
    Box(Modifier.fillMaxSize()) {
        // Paths must be unique within fileList, since the pager uses them as page keys.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            key = { page -> fileList[page] },
            pageContent = { page ->
                PhotoPage(path = fileList[page], showCaption = showCaption)
            }
        )
        // The safe-drawing insets keep the button clear of the status bar and cutouts before the
        // extra 12dp is added.
        Surface(
            modifier = Modifier.align(Alignment.TopStart).windowInsetsPadding(WindowInsets.safeDrawing).padding(start = 12.dp, top = 12.dp),
            shape = CircleShape,
            color = ControlSurfaceColor,
            shadowElevation = 4.dp,
            content = {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                }
            }
        )
        Surface(
            modifier = Modifier.align(Alignment.BottomCenter).windowInsetsPadding(WindowInsets.safeDrawing).padding(bottom = 32.dp),
            shape = RoundedCornerShape(28.dp),
            color = ControlSurfaceColor,
            shadowElevation = 8.dp,
            content = {
                // Actions apply to the file on the page currently shown
                val current = fileList.getOrNull(pagerState.currentPage)
                Row {
                    // current is null when the list is empty or the page index is stale, and then
                    // every action button does nothing.
                    IconButton(onClick = { current?.let { onCrop(listOf(it)) } }) {
                        Icon(Icons.Filled.Crop, contentDescription = "Crop")
                    }
                    IconButton(onClick = { current?.let { onShare(listOf(it)) } }) {
                        Icon(Icons.Filled.Share, contentDescription = "Share")
                    }
                    IconButton(onClick = { current?.let { onDelete(listOf(it)) } }) {
                        Icon(Icons.Filled.Delete, contentDescription = "Delete")
                    }
                    IconButton(onClick = { current?.let { onOpenExternal(listOf(it)) } }) {
                        Icon(Icons.AutoMirrored.Filled.OpenInNew, contentDescription = "Open")
                    }
                }
            }
        )
    }
}
