/*
 * Draws a collapsible card section: a clickable header row with a title, an optional count badge
 * and an arrow icon, followed by a body shown only while expanded. The class is itself a
 * (ColumnScope, Composer, Int) function, so a caller invokes it inside a column and it forwards to
 * a stored composable lambda. The states passed in are read during composition, so changes to
 * expanded or count redraw the header and body. The body hands RangeSectionContent the model, the
 * handler as its range callback, and the first five states: the first and fourth hold its start and
 * end click actions, the second, third and fifth its start, end and maximum values.
 */
package app.range

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.alvatix.RangeModel
import lg.c_2
import ui.common.SectionHeader
import zenbelio.com.quanotia.R

/**
 * Of the states passed in, only expanded is written here, by the header click; the rest are only
 * read.
 */
class RangeSectionCard(
    val expanded: MutableState<Boolean>,
    val count: State<Int>,
    val rangeModel: RangeModel,
    val contentHandler: c_2,
    val firstContentState: State<*>,
    val secondContentState: State<*>,
    val thirdContentState: State<*>,
    val fourthContentState: State<*>,
    val fifthContentState: State<*>,
    val sixthContentState: State<*>
) : (ColumnScope, Composer, Int) -> Unit {

    /**
     * The click handler is remembered with expanded as its key, so a new lambda is made only when
     * a different MutableState object is passed, not on every toggle.
     */
    private val content: @Composable ColumnScope.() -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = remember(expanded) { { expanded.value = !expanded.value } }),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            run {
                // weight(1f) gives the title all leftover width, which pushes the badge and arrow
                // to the row's end.
                SectionHeader(
                    title = stringResource(id = R.string.gallery_cleanup_title),
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.onSurface
                )
                // The badge appears only for positive counts; a count of 3 shows "3", while 0
                // leaves just the title and arrow.
                if (count.value > 0) {
                    // Primary at alpha 0.1 gives a faint tint, so the badge text stays readable
                    // over it.
                    val surfaceColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)
                    Surface(
                        modifier = Modifier.padding(end = 8.dp),
                        shape = RoundedCornerShape(12.dp),
                        color = surfaceColor
                    ) {
                        Text(text = count.value.toString())
                    }
                }
            }

            // The painter is chosen anew on each recomposition, so flipping expanded swaps the
            // icon.
            val expandedPainter: Painter = if (expanded.value) {
                painterResource(id = R.drawable.ic_arrow_down)
            } else {
                painterResource(id = R.drawable.ic_arrow_up)
            }
            Icon(
                painter = expandedPainter,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }

        AnimatedVisibility(visible = expanded.value) {
            // The content is composed in the card's column, inside the visibility block.
            @Suppress("UNCHECKED_CAST")
            RangeSectionContent(
                rangeModel,
                contentHandler as (ClosedFloatingPointRange<Float>) -> Unit,
                firstContentState.value as () -> Unit,
                secondContentState as State<Int>,
                thirdContentState as State<Int>,
                fourthContentState.value as () -> Unit,
                fifthContentState as State<Int>
            )
        }
    }

    /**
     * All three arguments are passed straight through, so this object can be used anywhere a
     * composable ColumnScope lambda is expected.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(columnScope: ColumnScope, composer: Composer, changed: Int) {
        // A compiled composable lambda takes the composer and change flags as trailing arguments.
        (content as (ColumnScope, Composer, Int) -> Unit).invoke(columnScope, composer, changed)
    }
}
