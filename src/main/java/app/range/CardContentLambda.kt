/*
 * Renders one of two card bodies as a column-scoped composable function object, and `kind` picks
 * which. Kind 0 draws the frame-extraction-rate section with a snapping slider. Any other kind
 * draws a best-frame card with image, timestamp, quality score and labels. The three untyped slots
 * carry that branch's inputs and are cast on every call, so the caller must pair each kind with
 * objects of the matching types or the cast throws. Each branch asks the composer whether it may
 * skip, wraps its UI in optional trace markers, and otherwise jumps straight to the group end.
 */
package app.range

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.remember
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import bestframes.FrameCardSingletons
import com.google.android.gms.internal.mlkit_vision_internal_vkp.me_2
import common.SectionHeader
import java.util.concurrent.TimeUnit
import zenbelio.com.quanotia.R
import spacing.VerticalSpacer
import app.thumbnail.BestFrame
import thumbnail.ExtractionRates
import app.alvatix.RangeModel

/**
 * The meaning of `target`, `first` and `second` depends on `kind`. For kind 0 they are a
 * `RangeModel` and two `State` values. For any other kind they are a `BestFrame`, a click callback
 * and a remove callback.
 */
class CardContentLambda(
    val kind: Int,
    val target: Any?,
    val first: Any?,
    val second: Any?,
) : (ColumnScope, Composer, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: ColumnScope,
        composer: Composer,
        changed: Int,
    ) {
        when (kind) {
            0 -> {
                val model = target as RangeModel
                val extractionRate = first as State<*>
                val rateIndex = second as State<*>
                // The composer may skip this body only when `changed and 0x11` equals 16. For
                // example, `changed` = 16 gives 16 and permits skipping, while `changed` = 17 or 0
                // forces execution.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -215690148,
                            changed,
                            -1,
                            "sampledev.com.quanotia.ui.range.RangeScreen.<anonymous>.<anonymous> (RangeScreen.kt:180)"
                        )
                    }
                    SectionHeader(
                        stringResource(R.string.frame_extraction_rate),
                        titleColor = MaterialTheme.colorScheme.onSurface
                    )
                    Text(
                        text = stringResource(R.string.hint_frame_extraction_rate),
                        modifier = Modifier.padding(top = 2.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 11.sp
                    )
                    // The badge surface receives the extraction-rate state, so it reads the
                    // current rate itself rather than getting a fixed value here.
                    Surface(
                        modifier = Modifier.padding(top = 4.dp),
                        shape = RoundedCornerShape(12.dp),
                        color = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f),
                        content = ErrorBadgeContent(extractionRate, 0)
                    )
                    VerticalSpacer(4f, Modifier)
                    // The value derived from the model's selected index becomes the slider's lower
                    // bound, so rates below it cannot be chosen.
                    val minIndex: State<*> = me_2.a(model.selectedIndex, composer)
                    val max = ExtractionRates.options.size - 1
                    // The slider snaps to every rate between the minimum index and the last one.
                    val steps = (max - (minIndex.value as Number).toInt() - 1).let { if (it < 0) 0 else it }
                    // The change handler is remembered per model, so recompositions reuse one
                    // callback instance until the model object changes. The thumb position comes
                    // from `rateIndex`, truncated to a whole index.
                    Slider(
                        value = (rateIndex.value as Number).toInt().toFloat(),
                        onValueChange = remember(model) { RangeRateChange(model, 0) },
                        modifier = Modifier.fillMaxWidth(),
                        valueRange = (minIndex.value as Number).toInt().toFloat()..max.toFloat(),
                        steps = steps,
                        colors = SliderDefaults.colors(
                            thumbColor = MaterialTheme.colorScheme.secondary,
                            activeTrackColor = MaterialTheme.colorScheme.primary,
                            inactiveTrackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.24f)
                        )
                    )
                    // The end marker is emitted only under the same tracing check as the start,
                    // which keeps start and end events paired.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // Skipping the group leaves the earlier output in place when no inputs
                    // changed.
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // These casts assume the caller built this object with a `BestFrame` and two
                // no-argument callbacks.
                val bf = target as BestFrame
                @Suppress("UNCHECKED_CAST")
                val onClick = first as () -> Unit
                @Suppress("UNCHECKED_CAST")
                val onRemove = second as () -> Unit
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -2084824968,
                            changed,
                            -1,
                            "sampledev.com.quanotia.ui.bestframes.FrameCard.<anonymous> (BestFramesScreen.kt:273)"
                        )
                    }
                    Column(modifier = Modifier) {
                        // A recycled bitmap is not drawn. An empty box with the same width and
                        // aspect ratio takes its place, so the card keeps its height and has no
                        // click target.
                        if (!bf.bitmap.isRecycled) {
                            Image(
                                bitmap = bf.bitmap.asImageBitmap(),
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(1.7777778f)
                                    .clickable(onClick = remember(onClick) { ActionCallback(7, onClick) }),
                                contentScale = ContentScale.Fit
                            )
                        } else {
                            Box(Modifier.fillMaxWidth().aspectRatio(1.7777778f))
                        }
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Minutes are not wrapped at 60. For example, 125000 ms shows "2:05",
                            // and 3700000 ms shows "61:40".
                            val unit = TimeUnit.MILLISECONDS
                            val minutes = unit.toMinutes(bf.timestampMs)
                            val seconds = unit.toSeconds(bf.timestampMs) % 60
                            Text(
                                text = String.format("%d:%02d", minutes, seconds),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                fontSize = 12.sp
                            )
                            Spacer(Modifier.width(8.dp))
                            // The score is scaled to a percentage and truncated, so 0.876 shows as
                            // 87%.
                            Text(
                                text = stringResource(R.string.hint_quality_score) + " " +
                                    (bf.qualityScore() * 100).toInt() + "%",
                                color = MaterialTheme.colorScheme.primary,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold
                            )
                            // The extra indicator and its spacer appear only for a strictly
                            // positive smile score, so a zero or negative score adds nothing.
                            if (bf.smileScore > 0.0f) {
                                Spacer(Modifier.width(4.dp))
                                Text(text = "\ud83d\ude42", fontSize = 12.sp)
                            }
                            // The weighted spacer absorbs the leftover row width, which pushes the
                            // remove button to the far end.
                            Spacer(Modifier.weight(1.0f))
                            // The remove callback is passed directly and is not remembered, unlike
                            // the image click handler.
                            IconButton(
                                onClick = onRemove,
                                modifier = Modifier.size(32.dp),
                                content = FrameCardSingletons.actionIcon
                            )
                        }
                        // At most the first three labels are shown, joined by a middle dot. An
                        // empty list omits the text and its padding entirely.
                        if (bf.labels.isNotEmpty()) {
                            Text(
                                text = bf.labels.take(3).joinToString(" \u00b7 "),
                                modifier = Modifier.padding(start = 8.dp, bottom = 4.dp),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                fontSize = 11.sp
                            )
                        }
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
