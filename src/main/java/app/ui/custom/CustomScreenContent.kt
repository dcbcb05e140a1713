package app.ui.custom

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import zenbelio.com.quanotia.R

/** Pieces of the CUSTOM tab's screen. */
object CustomScreenContent {
    /** The frames-per-second field's label. */
    val label: @Composable () -> Unit = { Text(stringResource(R.string.custom_fps_label)) }
}
