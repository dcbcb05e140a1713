/*
 * Holds two composable lambdas as object properties so each is built once and reused:
 * wrappedContent wraps insetBoxContent in AppTheme, and insetBoxContent fills the screen, pads it
 * by the safe-drawing insets and shows PhotoGalleryScreen at the top left.
 */
package app.gallery

import app.dranelio.PhotoGalleryScreen
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import bi.AppTheme

internal object ComposableSingletons {
    private val insetBoxContent = @Composable {
        Box(
            modifier = Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.safeDrawing),
            contentAlignment = Alignment.TopStart,
        ) {
            PhotoGalleryScreen()
        }
    }

    val wrappedContent = @Composable {
        AppTheme(content = insetBoxContent)
    }
}
