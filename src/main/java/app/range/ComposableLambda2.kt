/*
 * Maps an integer id to one of many fixed bodies and runs that body on three untyped arguments, so
 * a single Function3 type can stand in for every slot. Most ids render a small Compose fragment,
 * such as a button label, a storage-path card, or a slider thumb or track, by passing the
 * arguments to runComposable as argument, Composer and changed flags. Ids 1, 9 and 10 instead cast
 * the same three arguments to concrete types and forward them to non-UI helpers. Callers must
 * supply arguments in the order and of the types the chosen branch expects.
 */
package app.range

import android.graphics.BitmapFactory
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.RememberManager
import androidx.compose.runtime.SlotWriter
import androidx.compose.runtime.remember
import androidx.compose.runtime.changelist.Operation
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import bitmap.BitmapSampler
import com.facebook.imageutils.BitmapUtil
import zenbelio.com.quanotia.R
import ui.common.SectionHeader

/**
 * The lambdaId is set at construction and read on every invoke without being changed, so each
 * instance always takes the same branch.
 */
@OptIn(ExperimentalMaterial3Api::class)
class ComposableLambda2(
    val lambdaId: Int
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Returns whatever the chosen body returns: the composable lambda's result for UI branches, or
     * the helper's result for ids 1, 9 and 10. Any id outside 0 to 24, such as -1 or 25, falls
     * through to the else branch, which shows the internal-folder label.
     */
    override fun invoke(
        first: Any?,
        second: Any?,
        third: Any?
    ): Any? = when (lambdaId) {
        // Each composable branch names a scope type (RowScope, ColumnScope or SliderState) only so
        // the lambda matches runComposable's T; the scope value itself is ignored everywhere
        // except branch 6.
        0 -> runComposable(first, second, third) { _: RowScope ->
            Text(
                text = stringResource(R.string.view_photos),
                fontWeight = FontWeight.SemiBold,
            )
        }

        // The arguments are cast to Applier, SlotWriter and RememberManager in that order, so a
        // null or a value of another type throws before a is reached.
        1 -> Operation.TestOperation.a(first as Applier<*>, second as SlotWriter, third as RememberManager)

        // Storage-path card: a 40dp tinted icon tile, a 12dp gap, then a text column holding a
        // header, a caption and a monospace path chip.
        2 -> runComposable(first, second, third) { _: ColumnScope ->
            Row(
                verticalAlignment = Alignment.Top,
            ) {
                Surface(
                    modifier = Modifier.size(40.dp),
                    shape = RoundedCornerShape(12.dp),
                    color = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f),
                ) {
                    // The 10dp padding on each side plus the 20dp glyph fill the 40dp tile exactly
                    // (10 + 20 + 10 = 40).
                    Icon(
                        painterResource(R.drawable.ic_download),
                        null,
                        tint = MaterialTheme.colorScheme.primary,
                        modifier = Modifier.padding(10.dp).size(20.dp),
                    )
                }
                Spacer(Modifier.width(12.dp))
                // weight(1f) comes from the enclosing Row's scope and gives this column all width
                // left after the 40dp tile and 12dp spacer; a 300dp row leaves 248dp.
                Column(
                    modifier = Modifier.weight(1f),
                ) {
                    // Header, caption and path chip are stacked with 4dp spacers between each
                    // pair.
                    SectionHeader(
                        stringResource(R.string.setting_storage_path),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        stringResource(R.string.setting_photos_saved_to),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        color = MaterialTheme.colorScheme.onSurface,
                    )
                    Spacer(Modifier.height(4.dp))
                    // The path chip uses surfaceVariant behind primary-coloured monospace text,
                    // padded 10dp horizontally and 6dp vertically.
                    Surface(
                        shape = RoundedCornerShape(6.dp),
                        color = MaterialTheme.colorScheme.surfaceVariant,
                    ) {
                        Text(
                            "/storage/emulated/0/Split Wave/",
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = FontFamily.Monospace,
                            color = MaterialTheme.colorScheme.primary,
                            modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                        )
                    }
                }
            }
        }

        3 -> runComposable(first, second, third) { _: RowScope ->
            Text(
                text = stringResource(R.string.cancel),
            )
        }

        4 -> runComposable(first, second, third) { _: RowScope ->
            Text(
                text = stringResource(R.string.save),
            )
        }

        // remember keeps one MutableInteractionSource for this slot across recompositions instead
        // of creating a new one each time the body runs.
        5 -> runComposable(first, second, third) { _: SliderState ->
            SliderDefaults.Thumb(
                interactionSource = remember { MutableInteractionSource() },
                colors = SliderDefaults.colors(
                    thumbColor = MaterialTheme.colorScheme.secondary,
                ),
                thumbSize = DpSize(16.dp, 16.dp),
            )
        }

        // Only this branch uses its scope value: the SliderState goes to Track so the active part
        // follows the current value, while the inactive part uses primary at 24% alpha.
        6 -> runComposable(first, second, third) { state: SliderState ->
            SliderDefaults.Track(
                sliderState = state,
                modifier = Modifier.height(4.dp),
                colors = SliderDefaults.colors(
                    activeTrackColor = MaterialTheme.colorScheme.primary,
                    inactiveTrackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.24f),
                ),
                thumbTrackGapSize = 2.dp,
                trackInsideCornerSize = 2.dp,
            )
        }

        // Text label followed by a trailing arrow icon, separated by a 4dp spacer.
        7 -> runComposable(first, second, third) { _: RowScope ->
            Text(
                "Jump",
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
            Spacer(Modifier.width(4.dp))
            Icon(
                painterResource(R.drawable.ic_arrow_right),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
            )
        }

        // Leading download icon and bold save label, separated by 6dp.
        8 -> runComposable(first, second, third) { _: RowScope ->
            Icon(
                painterResource(R.drawable.ic_download),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
            )
            Spacer(Modifier.width(6.dp))
            Text(
                stringResource(R.string.save),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }

        // The arguments are reordered here: the third is cast to BitmapFactory.Options and passed
        // first, then the first and second as Int. A null or non-Int value throws.
        9 -> BitmapSampler.sample(third as BitmapFactory.Options, first as Int, second as Int)
        // Width and height come from the first and second arguments, and the bitmap config comes
        // from the options' inPreferredConfig. For example, 100 by 100 with ARGB_8888 gives 40,000
        // bytes at 4 bytes per pixel.
        10 -> BitmapUtil.getSizeInByteForBitmap(first as Int, second as Int, (third as BitmapFactory.Options).inPreferredConfig)

        // Sparkle icon and scan label with an 8dp gap, slightly larger text at 15sp.
        11 -> runComposable(first, second, third) { _: RowScope ->
            Icon(
                painterResource(R.drawable.ic_sparkle),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
            )
            Spacer(Modifier.width(8.dp))
            Text(
                stringResource(R.string.best_frames_scan_btn),
                fontSize = 15.sp,
            )
        }

        12 -> runComposable(first, second, third) { _: RowScope ->
            Text(
                stringResource(R.string.retry),
            )
        }

        13 -> runComposable(first, second, third) { _: RowScope ->
            Text(
                stringResource(R.string.cancel),
            )
        }

        14 -> runComposable(first, second, third) { _: RowScope ->
            Text(
                stringResource(R.string.best_frames_rescan),
            )
        }

        15 -> runComposable(first, second, third) { _: RowScope ->
            Text(
                stringResource(R.string.remove_ads),
            )
        }

        16 -> runComposable(first, second, third) { _: RowScope ->
            Text(
                stringResource(R.string.submit_code),
            )
        }

        // Plain bold labels without an icon.
        17 -> runComposable(first, second, third) { _: RowScope ->
            Text(
                text = "GIF",
                fontWeight = FontWeight.SemiBold,
            )
        }

        // Icon-plus-text label with a 4dp gap, the same layout as branch 7 but with the icon
        // leading.
        18 -> runComposable(first, second, third) { _: RowScope ->
            Icon(
                painterResource(R.drawable.ic_layers),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
            )
            Spacer(Modifier.width(4.dp))
            Text("Collage", fontWeight = FontWeight.SemiBold)
        }

        19 -> runComposable(first, second, third) { _: RowScope ->
            Text(
                stringResource(R.string.gallery_cleanup_title),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
            )
        }

        20 -> runComposable(first, second, third) { _: RowScope ->
            Text(
                "Clear",
                fontWeight = FontWeight.SemiBold,
            )
        }

        21 -> runComposable(first, second, third) { _: RowScope ->
            Text(
                stringResource(R.string.extract),
            )
        }

        // White text via colorResource, unlike the theme-coloured labels above, for use on a
        // filled background.
        22 -> runComposable(first, second, third) { _: RowScope ->
            Text(
                text = stringResource(R.string.pick_video),
                color = colorResource(R.color.white),
            )
        }

        // Ids 23 and 24 delegate to private helpers that draw the same white labels as the else
        // branch and id 22 respectively.
        23 -> internalFolderLabel(first, second, third)
        24 -> pickVideoLabel(first, second, third)

        else -> runComposable(first, second, third) { _: RowScope ->
            Text(
                text = stringResource(R.string.action_internal_folder),
                color = colorResource(R.color.white),
            )
        }
    }

    /**
     * White internal-folder label; the else branch renders identical content for unmatched ids.
     */
    private fun internalFolderLabel(first: Any?, second: Any?, third: Any?): Any? =
        runComposable(first, second, third) { _: RowScope ->
            Text(
                text = stringResource(R.string.action_internal_folder),
                color = colorResource(R.color.white),
            )
        }

    /**
     * White pick-video label, the same content id 22 draws inline.
     */
    private fun pickVideoLabel(first: Any?, second: Any?, third: Any?): Any? =
        runComposable(first, second, third) { _: RowScope ->
            Text(
                text = stringResource(R.string.pick_video),
                color = colorResource(R.color.white),
            )
        }

    // Invokes a composable lambda through its compiled (argument, Composer, changed) form.
    @Suppress("UNCHECKED_CAST")
    private fun <T> runComposable(
        argument: Any?,
        composer: Any?,
        changed: Any?,
        content: @Composable (T) -> Unit
    ): Any? = (content as (Any?, Any?, Any?) -> Any?).invoke(argument, composer, changed)
}
