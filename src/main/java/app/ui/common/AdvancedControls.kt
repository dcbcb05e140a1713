/*
 * Renders a collapsible settings card whose state belongs to the caller. The expanded flag, the
 * FFmpeg switch and the filename prefix arrive as parameters, and each change goes back out
 * through its callback. Tapping the header asks the caller to flip expanded, and the body shows or
 * hides with that flag.
 */
package app.ui.common

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import zenbelio.com.quanotia.R

/**
 * Holds no state of its own, so a shown value changes only after the caller stores what a callback
 * reports and recomposes.
 */
@Composable
fun AdvancedControls(
    expanded: Boolean,
    onToggle: () -> Unit,
    ffmpegEnabled: Boolean,
    onFFmpegChanged: (Boolean) -> Unit,
    customFileName: String,
    onCustomFileNameChanged: (String) -> Unit,
) {
    SectionCard {
        // Header
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onToggle() },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the label all the width the icon leaves, which pushes the icon to
            // the row's end.
            SectionHeader(
                label = stringResource(R.string.advance_controls),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSurface,
            )
            // Picks ic_arrow_down while expanded and ic_arrow_up while collapsed, and re-picks on
            // each recomposition.
            Icon(
                painter = painterResource(if (expanded) R.drawable.ic_arrow_down else R.drawable.ic_arrow_up),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // When expanded turns false, the body animates out and then leaves the composition.
        AnimatedVisibility(visible = expanded) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                CardDivider()
                ToggleRow(
                    title = stringResource(R.string.ffmpeg_engine),
                    checked = ffmpegEnabled,
                    onCheckedChange = onFFmpegChanged,
                    subtitle = stringResource(R.string.ffmpeg_engine_desc),
                )
                Spacer(modifier = Modifier.height(12.dp))
                SectionHeader(
                    label = stringResource(R.string.custom_filename_prefix),
                    modifier = Modifier.padding(bottom = 4.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // Displays customFileName exactly as passed, so typed text stays only if
                // onCustomFileNameChanged leads the caller to pass the new string back.
                OutlinedTextField(
                    value = customFileName,
                    onValueChange = onCustomFileNameChanged,
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = MaterialTheme.typography.bodySmall,
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                )
            }
        }
    }
}
