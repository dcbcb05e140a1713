/*
 * Holds the slider screen's reusable composable pieces: icons, button labels, and the slider's
 * custom track and thumb. Each lambda is created once, when the object is first initialized, so
 * every caller and every recomposition gets the same instance. The RowScope lambdas fit Button
 * content slots. The SliderState lambdas fit the track and thumb slots of a Material 3 Slider.
 */
package app.slider

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.ui.common.AppColors

import zenbelio.com.quanotia.R

/**
 * Opting in is needed because the SliderState-based Track and Thumb overloads of SliderDefaults
 * are experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal object SliderScreenSingletons {

    /**
     * Only this icon sets its tint to the theme's primary color; the plain frame icons keep Icon's
     * default content-color tint.
     */
    val undoIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_undo),
            contentDescription = "Undo",
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.primary
        )
    }

    val previousFrameIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_left_arrow),
            contentDescription = "Previous frame",
            modifier = Modifier.size(24.dp)
        )
    }

    val nextFrameIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_right),
            contentDescription = "Next frame",
            modifier = Modifier.size(24.dp)
        )
    }

    /**
     * These white variants are larger than the plain frame icons (28 dp instead of 24 dp) and
     * always white, whatever the theme.
     */
    val previousFrameWhiteIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_left_arrow),
            contentDescription = "Previous frame",
            modifier = Modifier.size(28.dp),
            tint = Color.White
        )
    }

    val nextFrameWhiteIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_right),
            contentDescription = "Next frame",
            modifier = Modifier.size(28.dp),
            tint = Color.White
        )
    }

    /**
     * The RowScope receiver lets these labels go straight into a Button's content slot.
     */
    val cancelText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.cancel))
    }

    val saveText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.save))
    }

    /**
     * Both track colors come from one base color: the active part is opaque, and the inactive part
     * is the same color at 24% alpha. The 2 dp gap keeps the track from running under the thumb.
     */
    val sliderTrack: @Composable (SliderState) -> Unit = { sliderState ->
        SliderDefaults.Track(
            sliderState = sliderState,
            modifier = Modifier.height(4.dp),
            colors = SliderDefaults.colors(
                activeTrackColor = AppColors.trackColor(),
                inactiveTrackColor = AppColors.trackColor().copy(alpha = 0.24f)
            ),
            thumbTrackGapSize = 2.dp,
            trackInsideCornerSize = 2.dp
        )
    }

    /**
     * The SliderState argument goes unused here. The remembered interaction source lasts as long
     * as this thumb stays in composition.
     */
    val sliderThumb: @Composable (SliderState) -> Unit = {
        SliderDefaults.Thumb(
            interactionSource = remember { MutableInteractionSource() },
            colors = SliderDefaults.colors(
                thumbColor = AppColors.thumbColor()
            ),

            thumbSize = DpSize(16.dp, 16.dp)
        )
    }

    /**
     * The arrow's contentDescription is null because the "Jump" text beside it already labels the
     * button.
     */
    val jumpButton: @Composable RowScope.() -> Unit = {
        Text(
            text = "Jump",
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
        Spacer(modifier = Modifier.width(4.dp))
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_right),
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
    }

    /**
     * This places the icon before the text, the reverse of jumpButton, with a wider 6 dp gap
     * between them.
     */
    val saveButton: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_download),
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = stringResource(R.string.save),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
