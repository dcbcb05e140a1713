/*
 * Draws the playback settings block inside a column: a section header and three toggle rows
 * separated by dividers. Each toggle reads a State value during composition, so a change to that
 * state recomposes the row. The first two toggles forward changes through ToggleCallback, built
 * with the view model and codes 2 and 3. The third toggle sets mute on the view model and then
 * notifies onDisableAudioChange.
 */
package ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import components.CardDivider
import components.SectionHeader
import components.ToggleRow
import zenbelio.com.quanotia.R
import frame.preview.SettingsViewModel

/**
 * Implementing the composable function type lets an instance be passed wherever column content is
 * expected.
 */
class PlaybackSectionLambda(
    val viewModel: SettingsViewModel,
    val onDisableAudioChange: (Boolean) -> Unit,
    val externalGalleryEnabled: State<Boolean>,
    val externalFinderEnabled: State<Boolean>,
    val muteAudioEnabled: State<Boolean>
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope) {
        SectionHeader(
            title = stringResource(id = R.string.setting_section_playback),
            modifier = Modifier.padding(bottom = 4.dp)
        )

        // remember keyed on viewModel keeps the same callback object across recompositions and
        // builds a new one only when the view model changes.
        ToggleRow(
            title = stringResource(id = R.string.external_gallery_title),
            checked = externalGalleryEnabled.value,
            onCheckedChange = remember(viewModel) { ToggleCallback(viewModel, 2) },
            sub = stringResource(id = R.string.setting_open_default_viewer),
            null
        )

        CardDivider(null)

        ToggleRow(
            title = stringResource(id = R.string.external_video_finder),
            checked = externalFinderEnabled.value,
            onCheckedChange = remember(viewModel) { ToggleCallback(viewModel, 3) },
            sub = stringResource(id = R.string.setting_browse_system_picker),
            null
        )

        CardDivider(null)

        // The callback is also keyed on onDisableAudioChange, so a new listener replaces the
        // cached one. The view model is updated before the listener runs.
        ToggleRow(
            title = stringResource(id = R.string.mute_video_title),
            checked = muteAudioEnabled.value,
            onCheckedChange = remember(viewModel, onDisableAudioChange) {
                { checked: Boolean ->
                    viewModel.setMuteVideo(checked)
                    onDisableAudioChange(checked)
                }
            },
            sub = stringResource(id = R.string.setting_disable_audio),
            null
        )
    }
}
