package app.alvatix

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Takes the custom frames-per-second field's raw text. A positive whole number becomes the rate;
 * empty or non-numeric text leaves the last good rate in force.
 */
class TextChangeHandler : ViewModel(), (String) -> Unit {
    private val _fps = MutableStateFlow(1)
    val fps: StateFlow<Int> = _fps

    override fun invoke(text: String) {
        val value = text.trim().toIntOrNull() ?: return
        if (value > 0) _fps.value = value
    }
}
