/*
 * Shows a list of image file paths as full-screen pages that swipe sideways, with a floating back
 * button at the top and an action bar at the bottom. Each page shows a GIF through Glide in an
 * ImageView, or any other file in a zoomable PhotoDraweeView, and can add a banner container along
 * its bottom edge. The screen keeps no copy of the list. The action bar shares the pager's state,
 * so each tap reads the page on screen at that moment and passes its path, or for delete its
 * index, to the caller.
 */
package app.gallery2

import android.app.Activity
import android.net.Uri
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdManager
import me.relex.photodraweeview.PhotoDraweeView
import zenbelio.com.quanotia.R
import zenbelio.com.quanotia.QuanoTiaApp
import java.io.File

/**
 * Page order follows fileList. Only onDelete gets an index; the other callbacks get a path.
 */
@Composable
fun PhotoPagerScreen(
    fileList: Array<String>,
    initialPage: Int,
    hideBanner: Boolean,
    onBack: () -> Unit,
    onShare: (String) -> Unit,
    onCrop: (String) -> Unit,
    onDelete: (Int) -> Unit,
    onOpenExternal: (String) -> Unit
) {
    // The start page is clamped: with 5 files and initialPage 9 the pager opens on page 4. For an
    // empty list the upper bound is raised from -1 to 0, since coerceIn throws when the minimum is
    // above the maximum. pageCount is a lambda, so a new array passed in changes the page count.
    val pagerState = rememberPagerState(
        initialPage = initialPage.coerceIn(0, (fileList.size - 1).coerceAtLeast(0)),
        pageCount = { fileList.size }
    )

    Box(modifier = Modifier.fillMaxSize()) {
        // The pager only asks for indices below pageCount, so fileList[page] stays in range.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            PhotoPage(path = fileList[page], hideBanner = hideBanner)
        }

        // Back button - top start, under status bar
        Surface(
            modifier = Modifier
                .align(Alignment.TopStart)
                .windowInsetsPadding(WindowInsets.safeDrawing)
                .padding(start = 12.dp, top = 12.dp),
            shape = CircleShape,
            color = Color(0xCC1A1B1E),
            shadowElevation = 4.dp
        ) {
            // Inset padding comes before the 12dp padding, so the offset is measured from the edge
            // of the safe drawing area, not from the screen edge.
            BackButton(onBack = onBack)
        }

        // Action bar - bottom, above navigation bar
        Surface(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .windowInsetsPadding(WindowInsets.safeDrawing)
                .padding(bottom = 32.dp),
            shape = RoundedCornerShape(28.dp),
            color = Color(0xCC1A1B1E),
            shadowElevation = 8.dp
        ) {
            // The same pagerState that drives the pager is passed here, so actions act on the page
            // the user has swiped to, not on initialPage.
            PhotoPagerActions(pagerState, fileList, onCrop, onShare, onDelete, onOpenExternal)
        }
    }
}

@Composable
private fun PhotoPage(path: String, hideBanner: Boolean) {
    val context = LocalContext.current
    // This is a case-insensitive suffix test, so "a.GIF" counts as a GIF, and so does any name
    // ending in "gif" even without a dot.
    val isGif = remember(path) { path.endsWith("gif", ignoreCase = true) }
    // Keyed on path, so a page that is given a different path gets a new File.
    val imageFile = remember(path) { File(path) }

    Box(modifier = Modifier.fillMaxSize()) {
        // When the file is missing the page stays empty: no image, no onPreview call and no
        // banner.
        if (!imageFile.exists()) return@Box

        if (isGif) {
            // GIF is shown in a plain ImageView loaded through Glide
            AndroidView(
                factory = { ctx ->
                    ImageView(ctx).apply {
                        // The view fills the page, so FIT_CENTER scales the GIF to fit inside the
                        // whole page.
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        scaleType = ImageView.ScaleType.FIT_CENTER
                    }
                },
                modifier = Modifier.fillMaxSize(),
                update = { imageView ->
                    Glide.with(imageView)
                        .asGif()
                        .load(imageFile)
                        .into(imageView)
                }
            )
            // A context that is not an Activity gives null here, and that null is passed on to
            // onPreview.
            val activity = context as? Activity
            // This sits in the composable body, so it runs on each composition of this branch, not
            // just once per page.
            AdManager.onPreview(activity, "gif_preview")
        } else {
            // Photo gets PhotoDraweeView for pan and zoom
            AndroidView(
                factory = { ctx ->
                    PhotoDraweeView(ctx).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    }
                },
                modifier = Modifier.fillMaxSize(),
                // The view stays with its page index, so a page that now holds another path (after
                // a delete) sets that path's URI here.
                update = { photoView -> photoView.setPhotoUri(Uri.fromFile(imageFile)) }
            )
            // The same cast as in the GIF branch; null is passed on when the context is not an
            // Activity.
            val activity = context as? Activity
            AdManager.onPreview(activity, "photo_preview")
        }

        // The banner is placed after the image in the Box, so it is drawn over the image along the
        // bottom edge.
        if (!hideBanner) {
            AndroidView(
                factory = { ctx ->
                    val adContainer = FrameLayout(ctx).apply {
                        // Full width, with height wrapping the banner.
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    }
                    val adView = QuanoTiaApp.bindBanner(adContainer)
                    if (adView != null && ctx is Activity) {
                        // The ad unit id is read only when bindBanner returns a view and the
                        // context is an Activity. Otherwise the empty container is returned as it
                        // is.
                        val adId = ctx.resources.getString(R.string.banner_ad_unit_id_image)
                        QuanoTiaApp.loadBanner(adView, adContainer, adId, ctx)
                    }
                    adContainer
                },
                modifier = Modifier.align(Alignment.BottomCenter)
            )
        }
    }
}

@Composable
private fun BackButton(onBack: () -> Unit) {
    // The button is fixed at 40dp to fit inside the round Surface.
    IconButton(onClick = onBack, modifier = Modifier.size(40.dp)) {
        Image(
            painter = painterResource(id = R.drawable.ic_back_arrow),
            contentDescription = null
        )
    }
}

@Composable
private fun PhotoPagerActions(
    state: PagerState,
    pages: Array<String>,
    onCrop: (String) -> Unit,
    onShare: (String) -> Unit,
    onDelete: (Int) -> Unit,
    onOpenExternal: (String) -> Unit
) {
    // spacedBy(0.dp) puts the icons edge to edge. Each is 48dp with 12dp padding, so each icon is
    // drawn at 24dp.
    Row(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(0.dp),
        verticalAlignment = Alignment.Top
    ) {
        // clickable comes after padding, so only the inner 24dp area takes taps, not the full
        // 48dp.
        Image(
            painter = painterResource(id = R.drawable.ic_edit),
            contentDescription = "Crop",
            modifier = Modifier
                .size(48.dp)
                .padding(12.dp)
                .clickable { cropCurrentPage(state, pages, onCrop) }
        )
        Image(
            painter = painterResource(id = R.drawable.ic_share),
            contentDescription = "Share",
            modifier = Modifier
                .size(48.dp)
                .padding(12.dp)
                .clickable { shareCurrentPage(state, pages, onShare) }
        )
        // Delete passes the page index, not the path, so the caller must map that index onto its
        // own list.
        Image(
            painter = painterResource(id = R.drawable.ic_delete),
            contentDescription = "Delete",
            modifier = Modifier
                .size(48.dp)
                .padding(12.dp)
                .clickable { deleteCurrentPage(onDelete, state) }
        )
        Image(
            painter = painterResource(id = R.drawable.ic_open_in_new),
            contentDescription = "Open external",
            modifier = Modifier
                .size(48.dp)
                .padding(12.dp)
                .clickable { openCurrentExternal(state, pages, onOpenExternal) }
        )
    }
}

/**
 * currentPage is read at tap time. The size check skips the call if the pager index is past the
 * array, and with an empty array nothing is called.
 */
private fun cropCurrentPage(state: PagerState, pages: Array<String>, onCrop: (String) -> Unit) {
    val idx = state.currentPage
    if (idx < pages.size) onCrop(pages[idx])
}

private fun shareCurrentPage(state: PagerState, pages: Array<String>, onShare: (String) -> Unit) {
    val idx = state.currentPage
    if (idx < pages.size) onShare(pages[idx])
}

/**
 * Unlike the other actions, there is no size check here; the raw currentPage goes straight to the
 * caller.
 */
private fun deleteCurrentPage(onDelete: (Int) -> Unit, state: PagerState) {
    onDelete(state.currentPage)
}

/**
 * Same guard as crop and share: the path is passed only while the index is inside the array.
 */
private fun openCurrentExternal(state: PagerState, pages: Array<String>, onOpenExternal: (String) -> Unit) {
    val idx = state.currentPage
    if (idx < pages.size) onOpenExternal(pages[idx])
}
