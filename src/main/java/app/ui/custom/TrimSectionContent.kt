/*
 * Draws the trim controls for a clip: a row with a tappable start chip, a central duration pill
 * and a tappable end chip, followed by a two-thumb slider with captions when the total length
 * is positive. Every number shown comes from State objects and a plain Float that the caller owns.
 * Reading those States during composition makes the section redraw whenever the caller writes to
 * them. Taps and drags are only passed on through the three callbacks, so the caller must update
 * startValue and endValue itself for the chips and thumbs to move.
 */
package app.ui.custom

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RangeSlider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import java.util.Locale

import zenbelio.com.quanotia.R

/**
 * Content of the trim section card: clickable start and end chips around a duration pill,
 * followed by a range slider once the total length is known.
 */
class TrimSectionContent(
    val onRangeChange: (ClosedFloatingPointRange<Float>) -> Unit,
    val onStartClick: () -> Unit,
    val onEndClick: () -> Unit,
    val startValue: State<Int>,
    val durationSeconds: Float,
    val endValue: State<Int>,
    val totalLength: State<Int>,
) {
    /**
     * Emits the section's content and is called on an instance like a function, from inside the
     * caller's column.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // SpaceBetween pins the start chip to the left edge and the end chip to the right, and
        // centers the duration block in the space left over.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // The whole surface is the click target. The start and end chips share one style: an
            // 8% primary fill with a 15% primary outline.
            Surface(
                modifier = Modifier.clickable { onStartClick() },
                shape = RoundedCornerShape(12.dp),
                color = MaterialTheme.colorScheme.primary.copy(alpha = 0.08f),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary.copy(alpha = 0.15f)),
            ) {
                // Shows the raw integer from startValue, so 5 renders as "5", with no unit or time
                // formatting.
                Text(text = startValue.value.toString())
            }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Locale.ROOT makes the uppercase conversion independent of the device language,
                // so letters such as i are not mapped by locale-specific rules.
                Text(
                    text = stringResource(R.string.duration_label).uppercase(Locale.ROOT),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.8.sp,
                )
                // An Int passed to RoundedCornerShape is a percentage, and 50 percent rounds the
                // short sides fully into a pill.
                Surface(
                    modifier = Modifier.padding(top = 4.dp),
                    shape = RoundedCornerShape(50),
                    color = MaterialTheme.colorScheme.surfaceVariant,
                ) {
                    // Float.toString always prints a decimal part, so 12f shows as "12.0" and
                    // 12.5f as "12.5".
                    Text(text = durationSeconds.toString())
                }
            }
            // Mirrors the start chip but reads endValue and reports taps through onEndClick.
            Surface(
                modifier = Modifier.clickable { onEndClick() },
                shape = RoundedCornerShape(12.dp),
                color = MaterialTheme.colorScheme.primary.copy(alpha = 0.08f),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary.copy(alpha = 0.15f)),
            ) {
                Text(text = endValue.value.toString())
            }
        }
        // When the length is zero or less, the slider and its captions are left out entirely, so
        // valueRange never becomes 0..0.
        if (totalLength.value > 0) {
            Spacer(modifier = Modifier.height(4.dp))
            // The thumbs sit at start..end on a track that spans 0..totalLength. For a length
            // of 30, start 5 and end 20 put them at one sixth and two thirds of the track. Drag
            // output is passed on unchanged as a Float range, which can be fractional, such as
            // 4.6..20.0.
            RangeSlider(
                value = startValue.value.toFloat()..endValue.value.toFloat(),
                onValueChange = { range -> onRangeChange(range) },
                modifier = Modifier.fillMaxWidth(),
                valueRange = 0.0f..totalLength.value.toFloat(),
                colors = SliderDefaults.colors(
                    thumbColor = MaterialTheme.colorScheme.secondary,
                    activeTrackColor = MaterialTheme.colorScheme.primary,
                    inactiveTrackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.24f),
                ),
            )
            // The captions under the slider put the start label at the left, the drag hint in the
            // center and the end label at the right, all in small muted text.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(
                    text = stringResource(R.string.trim_start),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 10.sp,
                )
                Text(
                    text = stringResource(R.string.drag_handles_hint),
                    color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal,
                )
                Text(
                    text = stringResource(R.string.trim_end),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 10.sp,
                )
            }
        }
    }
}
