/*
 * Shared Compose pieces for the tab screens: theme colours, section cards with an optional header,
 * two dividers, a switch row and a full-width action button. SectionCard draws its title through
 * SectionHeader, then runs the caller's content in a padded column, so callers place their rows
 * straight into that ColumnScope. Most colours are read from MaterialTheme during composition,
 * which is why even the colour helpers are composable. The two dividers differ only in vertical
 * padding: 8 dp inside a card, 12 dp between sections.
 */
package app.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The colours the tab screens share, taken from the theme. */
object AppColors {
    /**
     * primary, sliderTrack, trackColor and thumbColor all return the same theme primary colour.
     */
    @Composable fun primary(): Color = MaterialTheme.colorScheme.primary
    @Composable fun muted(): Color = MaterialTheme.colorScheme.onSurfaceVariant
    @Composable fun sliderTrack(): Color = MaterialTheme.colorScheme.primary
    @Composable fun trackColor(): Color = MaterialTheme.colorScheme.primary
    @Composable fun thumbColor(): Color = MaterialTheme.colorScheme.primary
    /**
     * The two gradient colours are fixed ARGB constants, so unlike the others they do not follow
     * the theme's colour scheme.
     */
    @Composable fun gradientStart(): Color = Color(0xFFF9A825)
    @Composable fun gradientEnd(): Color = Color(0xFFE65100)
}

/** A rounded card holding one section of a screen, with an optional title. */
@Composable
fun SectionCard(title: String? = null, modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // The caller's modifier comes first and the card's width and 16/6 dp padding are chained after
    // it, so that padding acts as an outer margin around the card's background.
    Card(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
    ) {
        Column(Modifier.padding(16.dp)) {
            // The 8 dp gap below the header exists only when a title is given; with a null title
            // the content starts at the top of the card.
            if (title != null) SectionHeader(title, Modifier.padding(bottom = 8.dp))
            content()
        }
    }
}

/**
 * A semibold 15 sp label, in the theme's primary colour unless color is passed.
 */
@Composable
fun SectionHeader(label: String, modifier: Modifier = Modifier, color: Color = MaterialTheme.colorScheme.primary) {
    Text(label, modifier = modifier, color = color, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
}

/** The line between rows of one card. */
@Composable
fun CardDivider(modifier: Modifier = Modifier) {
    HorizontalDivider(modifier.padding(vertical = 8.dp), color = MaterialTheme.colorScheme.outlineVariant)
}

/** The line between the parts of one section. */
@Composable
fun SectionDivider(modifier: Modifier = Modifier) {
    HorizontalDivider(modifier.padding(vertical = 12.dp), color = MaterialTheme.colorScheme.outlineVariant)
}

/** A titled switch row; the whole row's text describes what the switch does. */
@Composable
fun ToggleRow(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    enabled: Boolean = true
) {
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The text column takes weight 1f, so it gets whatever width is left after the 12 dp
        // spacer and the switch, and long titles wrap instead of pushing the switch aside.
        Column(Modifier.weight(1f)) {
            Text(title, fontSize = 15.sp, color = MaterialTheme.colorScheme.onSurface)
            if (subtitle != null) Text(subtitle, fontSize = 12.sp, color = AppColors.muted())
        }
        Spacer(Modifier.width(12.dp))
        // enabled affects only the switch; the row itself has no click handler, so tapping the
        // text does not toggle it.
        Switch(checked = checked, onCheckedChange = onCheckedChange, enabled = enabled)
    }
}

/** The screen's main action, full width. */
@Composable
fun PrimaryActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: Painter? = null
) {
    // The height is fixed at 52 dp, and the width fills the parent minus 16 dp on each side.
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp).height(52.dp),
        shape = RoundedCornerShape(14.dp)
    ) {
        Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            // Without an icon the text is centred alone; with one, a 20 dp icon and an 8 dp gap
            // come before it. The null contentDescription leaves the text as the button's only
            // label.
            if (icon != null) {
                Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp))
                Spacer(Modifier.width(8.dp))
            }
            Text(text, fontWeight = FontWeight.Bold)
        }
    }
}
