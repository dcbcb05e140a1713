/*
 * Lays out a full-width row with two texts at opposite ends, centred vertically. The left text is
 * the frame counter from ComposeNodeHelper.concat, and the right text is the step size. Reading
 * frameIndex.value during composition makes every change to that State recompose the row.
 */
package slider

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import helpers.ComposeNodeHelper

class SliderFrameLabel(
    val frameCount: Int,
    val stepSize: Float,
    val frameIndex: State<Int>
) {
    @Composable
    operator fun invoke() {
        Row (modifier= Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text(text = ComposeNodeHelper.concat("Frame: ", " / ", frameCount, frameIndex.value.toInt()), color = MaterialTheme.colorScheme.primary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                // stepSize is rounded to three decimals before it goes to b_2.B, so 0.04 shows as
                // 0.040.
                Text(text = androidx.compose.material3.b_2.B("+", String.format("%.3f", stepSize), "s step"), color = MaterialTheme.colorScheme.primary.copy(alpha = 0.7f), fontSize = 12.sp)
            }
    }
}
