/*
 * Holds one shared instance of each small composable lambda that the gallery screen passes as icon
 * or button content. Four are plain icon slots, and five are RowScope slots for button rows. Each
 * lambda reads drawables and strings through painterResource and stringResource only when it is
 * invoked inside a composition. The current configuration's resources are therefore resolved at
 * that moment, not when the object is first initialized.
 */
package app.gallery2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import zenbelio.com.quanotia.R

/**
 * Composable content pieces used by the gallery screen.
 * They are held once here so they aren't re-created on every recomposition.
 */
object GalleryComposables {

    // Action bar icons and button contents
    val deselectAllIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_back_arrow),
            contentDescription = "Deselect all"
        )
    }

    /**
     * Here and in deselectAllIcon, contentDescription is a fixed literal rather than a string
     * resource, so it does not follow the app's translations the way deleteIcon and shareIcon do.
     */
    val selectAllIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_select_all),
            contentDescription = "Select all"
        )
    }

    val deleteIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_delete_red),
            contentDescription = stringResource(R.string.delete)
        )
    }

    val shareIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_share),
            contentDescription = stringResource(R.string.share)
        )
    }

    val gifText: @Composable RowScope.() -> Unit = {
        Text(
            "GIF",
            fontWeight = FontWeight.SemiBold
        )
    }

    /**
     * The layers icon is 18dp, with a 4dp gap before the label. Its null contentDescription marks
     * it decorative, so accessibility services announce only the "Collage" text.
     */
    val collageText: @Composable RowScope.() -> Unit = {
        Icon(painterResource(R.drawable.ic_layers), contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(4.dp))
        Text("Collage", fontWeight = FontWeight.SemiBold)
    }

    /**
     * Uses 12sp at Medium weight, which is smaller and lighter than the SemiBold labels in the
     * other slots.
     */
    val cleanupTitle: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.gallery_cleanup_title),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
    }

    val clearText: @Composable RowScope.() -> Unit = {
        Text("Clear", fontWeight = FontWeight.SemiBold)
    }

    val extractText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.extract))
    }
}
