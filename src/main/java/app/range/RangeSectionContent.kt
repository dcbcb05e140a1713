/*
 * Lays out a range picker inside the caller's column: a top row holds the start label, the
 * end-minus-start difference in a tinted box and the end label, and a full-width range slider sits
 * below it. Every shown number comes from the three State<Int> holders read during composition.
 * Clicks on the labels go straight to onStartClick and onEndClick, while slider drags go through a
 * callback built from rangeState and onRangeChange.
 */
package app.range

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RangeSlider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.android.gms.internal.mlkit_vision_face_bundled.rc_2

import app.alvatix.RangeModel

// Content of the range section card: start/end labels, their difference, and the range slider.
@Composable
internal fun ColumnScope.RangeSectionContent(
    rangeState: RangeModel,
    onRangeChange: (ClosedFloatingPointRange<Float>) -> Unit,
    onStartClick: () -> Unit,
    startValue: State<Int>,
    endValue: State<Int>,
    onEndClick: () -> Unit,
    maxValue: State<Int>
) {
    // SpaceBetween keeps the start label at the left edge and the end label at the right edge,
    // with the difference box between them.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = rc_2.a(startValue.value),
                modifier = Modifier.clickable(onClick = onStartClick),
                color = MaterialTheme.colorScheme.primary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
        // Recomputed on each composition from the current values, so start 10 and end 35 give 25;
        // nothing clamps it, so an end below the start gives a negative number.
        val difference = endValue.value - startValue.value
        Surface(
            shape = RoundedCornerShape(8.dp),
            color = MaterialTheme.colorScheme.surfaceVariant
        ) {
            ValueDiffLabel(difference = difference)
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            Text(
                text = rc_2.a(endValue.value),
                modifier = Modifier.clickable(onClick = onEndClick),
                color = MaterialTheme.colorScheme.primary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
    // The thumbs are drawn only from startValue and endValue, so they move when the callers update
    // those states.
    RangeSlider(
        value = startValue.value.toFloat()..endValue.value.toFloat(),
        onValueChange = remember(rangeState, onRangeChange) { RangeSliderCallback(rangeState, onRangeChange) },
        modifier = Modifier.fillMaxWidth(),
        valueRange = 0f..maxValue.value.toFloat(),
        colors = SliderDefaults.colors(
            thumbColor = MaterialTheme.colorScheme.secondary,
            activeTrackColor = MaterialTheme.colorScheme.primary,
            inactiveTrackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.24f)
        )
    )
}
