package zenbelio.com.quanotia.tabs

import androidx.compose.runtime.Composable
import app.dranelio.TabBar

/** The tab screen's tab bar: [TabBar], reporting taps by tab index. */
@Composable
fun TabSelector(selectedIndex: Int, onTabSelected: (Int) -> Unit) = TabBar(selectedIndex, onTabSelected)
