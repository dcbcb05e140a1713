package ee

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment

// The panels of the older video host (activity.VideoViewActivity): each shows the tab screen's
// own Compose screen of that tab.

/** [content] composed in the fragment's view, disposed with the view. */
private fun Fragment.panel(content: @Composable () -> Unit): View =
    ComposeView(requireContext()).apply {
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent(content)
    }

/** The RANGE panel: the RANGE tab's screen. */
class RangeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        panel { app.dranelio.RangeTab() }
}

/** The SLIDER panel: the SLIDER tab's screen. */
class SliderFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        panel { app.slider.SliderTab() }
}

/** The CUSTOM panel: the CUSTOM tab's screen. */
class CustomFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        panel { app.ui.custom.CustomScreen() }
}

/** The gallery panel: the GALLERY tab's grid, below [message] when one is given. */
class GalleryFragment(private val message: String? = null) : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        panel {
            Column {
                message?.let { Text(it, Modifier.padding(8.dp)) }
                app.dranelio.PhotoGalleryScreen()
            }
        }
}
