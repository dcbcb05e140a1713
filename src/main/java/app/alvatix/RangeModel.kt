package app.alvatix

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The tab screen's shared state: the frame widths its layout follows. */
class RangeModel : ViewModel() {
    val frameMaximumWidth: StateFlow<Int> = MutableStateFlow(0)
    val frameMinimumWidth: StateFlow<Int> = MutableStateFlow(0)
}
