/*
 * Each public function returns a RowScope content lambda that shows one string resource in white.
 * The landscape and portrait variants share the same two strings.
 */
package quanotia.ui.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import zenbelio.com.quanotia.R

/** The home screen's button contents: white labels for the filled home buttons. */
object ButtonLambdas {
    /**
     * The string is resolved when the lambda is composed, not when label is called, so it follows
     * the current configuration.
     */
    private fun label(text: Int): @Composable RowScope.() -> Unit = {
        Text(text = stringResource(text), color = colorResource(R.color.white))
    }

    fun landscapePickVideoContent() = label(R.string.pick_video)
    fun landscapeOpenFolderContent() = label(R.string.action_internal_folder)
    fun portraitPickVideoContent() = label(R.string.pick_video)
    fun portraitOpenFolderContent() = label(R.string.action_internal_folder)
}
