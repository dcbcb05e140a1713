package zenbelio.com.quanotia.tabs

import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.alvatix.RangeModel
import app.dranelio.PhotoGalleryScreen
import navigation.Tab
import ui.bestframes.BestFramesScreen

/** The selected tab's screen, below the video. */
@Composable
fun MainContent(
    mainViewModel: RangeModel,
    selectedTab: Int,
    videoView: View?,
    onTabSelected: (Int) -> Unit
) {
    Box(Modifier.fillMaxSize()) {
        when (Tab.entries[selectedTab]) {
            Tab.BEST -> BestFramesScreen()
            Tab.SETTINGS -> app.dranelio.SettingsTab()
            Tab.GALLERY -> PhotoGalleryScreen(onExtract = { onTabSelected(Tab.RANGE.ordinal) })
            Tab.SLIDER -> app.slider.SliderTab()
            Tab.RANGE -> app.dranelio.DraneLio()
            Tab.CUSTOM -> app.ui.custom.CustomScreen()
            else -> Unit
        }
    }
}
