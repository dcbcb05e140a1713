/*
 * Maps the selected tab index to its screen. Every screen but SNAP is a plain composable. SNAP
 * builds its screen from a SnapController view model and the bitmap it publishes. GALLERY's
 * extract action reports RANGE's index back through onTabSelected, so the caller switches tabs.
 */
package zenbelio.com.quanotia.tabs

import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.alvatix.RangeModel
import app.dranelio.PhotoGalleryScreen
import navigation.Tab
import ui.bestframes.BestFramesScreen
import app.alvatix.SnapController
import ui.snap.SnapScreen

/** The selected tab's screen, below the video. */
@Composable
fun MainContent(
    mainViewModel: RangeModel,
    selectedTab: Int,
    videoView: View?,
    onTabSelected: (Int) -> Unit
) {
    Box(Modifier.fillMaxSize()) {
        // The index is a Tab ordinal, so an index outside Tab.entries throws; tabs without a
        // branch draw nothing.
        when (Tab.entries[selectedTab]) {
            Tab.BEST -> BestFramesScreen()
            Tab.SETTINGS -> app.dranelio.SettingsTab()
            Tab.GALLERY -> PhotoGalleryScreen(onExtract = { onTabSelected(Tab.RANGE.ordinal) })
            Tab.SLIDER -> app.slider.SliderTab()
            Tab.RANGE -> app.dranelio.RangeTab()
            Tab.SNAP -> {
                // viewModel() returns the controller held by the nearest ViewModelStoreOwner, so
                // the same instance outlives switching tabs.
                val snap: SnapController = viewModel()
                val context = LocalContext.current
                // When a snap publishes a new bitmap, the screen recomposes with it.
                val last by snap.bitmapFlow.collectAsState()
                // Click and retry both call snap.
                SnapScreen(snap, showAdvanced = true, bitmap = last, onClick = snap::snap, onRetry = snap::snap, onDone = snap::done,
                    onShare = { snap.copyFrame(context) }, onFfmpegChanged = {}, onGrabNeighboursChanged = {})
            }
            Tab.CUSTOM -> app.ui.custom.CustomScreen()
            else -> Unit
        }
    }
}
