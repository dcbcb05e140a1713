/*
 * Draws a scrollable tab row with one tab per TabItem entry, in declaration order, padded for the
 * navigation bar. TabBar sets up the row's colors and insets, TabItems turns each entry's position
 * into its selected state and tint, and TabLabel stacks the icon above its text. The caller owns
 * the selection: a tap only reports its index through onTabSelected, and the row changes once the
 * caller passes that index back as selectedIndex.
 */
package app.dranelio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import zenbelio.com.quanotia.R

@Composable
fun TabBar(
    selectedIndex: Int,
    onTabSelected: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    val backgroundColor = colorResource(id = R.color.tab_background)
    val contentColor = MaterialTheme.colorScheme.onBackground

    // Navigation-bar insets keep the tabs clear of the system buttons. Zero edge padding starts
    // the first tab at the edge, and the empty divider removes the line under the row.
    ScrollableTabRow(
        selectedTabIndex = selectedIndex,
        modifier = modifier.windowInsetsPadding(
            insets = WindowInsets.navigationBars
        ),
        containerColor = backgroundColor,
        contentColor = contentColor,
        edgePadding = 0.dp,
        divider = {}
    ) {
        TabItems(
            selectedIndex = selectedIndex,
            onTabSelected = onTabSelected
        )
    }
}

@Composable
private fun TabItems(
    selectedIndex: Int,
    onTabSelected: (Int) -> Unit
) {
    // The index is the entry's position in TabItem.entries, so selectedIndex must use the same
    // order; for example, 1 selects BEST.
    TabItem.entries.forEachIndexed { index, item ->
        val selected = selectedIndex == index
        // Highlighting only changes the color of a selected tab: BEST gets the secondary color
        // when selected, RANGE gets onBackground when selected, and every unselected tab, BEST
        // included, gets the unselected color.
        val tint: Color = when {
            item.isHighlighted && selected -> MaterialTheme.colorScheme.secondary
            selected -> MaterialTheme.colorScheme.onBackground
            else -> colorResource(id = R.color.tab_icon_unselected)
        }

        Tab(
            selected = selected,
            onClick = { onTabSelected(index) },
            content = {
                TabLabel(item, tint)
            }
        )
    }
}

/**
 * This is a ColumnScope extension because Tab runs its content lambda in that scope.
 */
@Composable
private fun ColumnScope.TabLabel(
    item: TabItem,
    tint: Color
) {
    Column(
        modifier = Modifier.padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(id = item.iconRes),
            contentDescription = stringResource(id = item.labelRes),
            modifier = Modifier.size(24.dp),
            tint = tint
        )
        Spacer(Modifier.height(2.dp))
        Text(
            text = stringResource(id = item.labelRes),
            color = tint,
            fontSize = 12.sp,
            fontWeight = if (item.isHighlighted) FontWeight.Bold else null
        )
    }
}
