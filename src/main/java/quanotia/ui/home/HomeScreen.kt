/*
 * Draws the home screen as one composable whose flags and actions all come from the caller, so it
 * keeps no state of its own beyond the portrait scroll position. The current orientation picks one
 * of two layouts for the same buttons, wired to onPickVideo and onOpenFolder, with a settings icon
 * pinned top-right above both layouts. Taps go straight to the given lambdas. When isAdFree is
 * false, a remove-ads link and a banner frame sit at the bottom, and the banner is bound and
 * loaded through QuanoTiaApp when that frame is created.
 */
package quanotia.ui.home

import android.app.Activity
import android.content.res.Configuration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import zenbelio.com.quanotia.R
import zenbelio.com.quanotia.QuanoTiaApp

/**
 * Every flag and action arrives as a parameter, so the caller decides whether the folder button
 * and the ad block show, and changes them by recomposing this with new values.
 */
@Composable
fun HomeScreen(
    showOpenFolder: Boolean,
    isAdFree: Boolean,
    onPickVideo: () -> Unit,
    onOpenFolder: () -> Unit,
    onSettings: () -> Unit,
    onRemoveAds: () -> Unit
) {
    val context = LocalContext.current
    // This is read again on each configuration change, so rotating swaps the whole middle layout
    // and the paddings chosen below; any orientation other than landscape, including undefined,
    // gets the portrait layout.
    val isLandscape = LocalConfiguration.current.orientation ==
        Configuration.ORIENTATION_LANDSCAPE

    // Edge-to-edge-safe outer frame: keeps content clear of system bars and cutouts.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeDrawing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The row fills the width and aligns its content top-end, so the icon sits 16dp in from
        // the right and 8dp (landscape) or 24dp (portrait) below the safe-drawing edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = if (isLandscape) 8.dp else 24.dp,
                    end = 16.dp
                ),
            contentAlignment = Alignment.TopEnd
        ) {
            Image(
                painter = painterResource(R.drawable.ic_setting_homescreen),
                contentDescription = "Settings",
                modifier = Modifier
                    .size(32.dp)
                    .clickable { onSettings() }
            )
        }

        // Both branches use weight(1f), so the middle area takes whatever height the settings row
        // and the optional ad block leave over; hiding the ads gives it more room.
        if (isLandscape) {
            // ── Landscape: icon on left, buttons stacked on right ──
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 32.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The image is 80% of the row's height, and that height follows the weighted
                // share, so the icon shrinks when the settings row or ad block take more space.
                Image(
                    painter = painterResource(R.drawable.home_page_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight(0.8f)
                        .padding(end = 16.dp)
                )
                Spacer(modifier = Modifier.width(32.dp))
                // In landscape the buttons stay in one column, 16dp apart, with no scrolling; if
                // the folder button is hidden, only the pick-video button remains, centred
                // vertically by the row.
                Column(
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Button(
                        onClick = onPickVideo,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colorResource(R.color.homeButton)
                        ),
                        content = ButtonLambdas.landscapePickVideoContent()
                    )
                    // showOpenFolder only adds or removes this button; the pick-video button is
                    // present in every case.
                    if (showOpenFolder) {
                        Button(
                            onClick = onOpenFolder,
                            colors = ButtonDefaults.buttonColors(
                                containerColor = colorResource(R.color.homeButton)
                            ),
                            content = ButtonLambdas.landscapeOpenFolderContent()
                        )
                    }
                }
            }
        } else {
            // ── Portrait: icon above buttons, scrollable when space runs short ──
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The 300dp height includes the 20dp top padding, so the picture draws in the
                // lower 280dp; in a short window this fixed block can push the buttons below the
                // visible area.
                Image(
                    painter = painterResource(R.drawable.home_page_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .height(300.dp)
                        .fillMaxWidth()
                        .padding(top = 20.dp)
                        .align(Alignment.CenterHorizontally)
                )
                // The two spacers share the height left under the icon, which centres the buttons;
                // with none left the buttons keep their own height and the column scrolls to them.
                Spacer(modifier = Modifier.weight(1f))
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Button(
                        onClick = onPickVideo,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colorResource(R.color.homeButton)
                        ),
                        content = ButtonLambdas.portraitPickVideoContent()
                    )
                    if (showOpenFolder) {
                        // The 32dp gap is added together with the button, so when the folder
                        // button is hidden no extra space is left under the pick-video button.
                        Spacer(modifier = Modifier.height(32.dp))
                        Button(
                            onClick = onOpenFolder,
                            colors = ButtonDefaults.buttonColors(
                                containerColor = colorResource(R.color.homeButton)
                            ),
                            content = ButtonLambdas.portraitOpenFolderContent()
                        )
                    }
                }
                Spacer(modifier = Modifier.weight(1f))
            }
        }

        // Hide the whole ad + remove-ads block when ads are turned off
        if (!isAdFree) {
            // The vertical padding is 4dp in landscape against 8dp in portrait, which saves height
            // for the weighted area above.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = if (isLandscape) 4.dp else 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Clickable comes after the 8dp padding, so the tap area is the full width less
                // 8dp on each side, and the padding strip does not respond.
                Text(
                    text = stringResource(R.string.remove_ads),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp)
                        .clickable { onRemoveAds() },
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.Center
                )
                // The factory runs when the view is first created, not on every recomposition, so
                // the banner is bound and loaded once for each time this block appears; turning
                // ads off and back on creates a new frame and a new load.
                AndroidView(
                    factory = { ctx ->
                        FrameLayout(ctx).apply {
                            // The frame is as wide as its parent, and its height wraps whatever
                            // the banner places inside it.
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            // The handle returned by bindBanner decides whether loading happens:
                            // when it is null, the frame stays empty and no load is requested.
                            val handle = QuanoTiaApp.bindBanner(this)
                            if (handle != null) {
                                // The unit id is read through the factory's context when the frame
                                // is created, using the home-screen banner resource.
                                val unitId = ctx.resources.getString(R.string.banner_ad_unit_id_home)
                                // loadBanner receives the handle, this frame, the unit id and the
                                // context cast to Activity; the cast requires the composition's
                                // context to be an Activity.
                                QuanoTiaApp.loadBanner(handle, this, unitId, ctx as Activity)
                            }
                        }
                    },
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}
