/*
 * Renders one of two settings layouts from a single class, keeping each layout's inputs in shared
 * Any-typed fields and casting them back when composed. The export layout shows a header and a PNG
 * toggle. When enabled is true it also shows a divider and an FFmpeg toggle, and both toggles are
 * routed through ToggleCallback with codes 0 and 1. The panel layout shows a divider, an engine
 * toggle, a spacer, a prefix header and a single-line text field. The constructor used decides
 * what each field holds, and invoke must receive the scope type matching that choice.
 */
package ui.settings

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import components.CardDivider
import components.SectionHeader
import components.ToggleRow
import zenbelio.com.quanotia.R
import frame.preview.SettingsViewModel

/**
 * Holds two composable bodies in one class; [variant] selects the export section (0)
 * or the FFmpeg panel shown inside an animated visibility block (1).
 */
class SettingsSectionLambda : @Composable (Any) -> Unit {

    val variant: Int
    /**
     * Holds the SettingsViewModel in the export layout and the engine toggle callback in the panel
     * layout.
     */
    val primary: Any
    /**
     * In the export layout this decides whether the second toggle is shown. In the panel layout it
     * is the engine toggle's checked value.
     */
    val enabled: Boolean
    /**
     * Holds a State<Boolean> for the PNG toggle, or the text field's current String.
     */
    val secondary: Any
    /**
     * Holds a State<Boolean> for the FFmpeg toggle, or the text field's change callback.
     */
    val tertiary: Any

    constructor(
        viewModel: SettingsViewModel,
        enabled: Boolean,
        exportFormat: State<Boolean>,
        allowEmpty: State<Boolean>
    ) {
        this.variant = 0
        this.primary = viewModel
        this.enabled = enabled
        this.secondary = exportFormat
        this.tertiary = allowEmpty
    }

    constructor(
        allowEmpty: Boolean,
        onAllowEmptyChange: (Boolean) -> Unit,
        value: String,
        onValueChange: (String) -> Unit
    ) {
        this.variant = 1
        this.primary = onAllowEmptyChange
        this.enabled = allowEmpty
        this.secondary = value
        this.tertiary = onValueChange
    }

    @Composable
    override fun invoke(scope: Any) {
        // The scope cast throws ClassCastException if the caller passes a scope that does not
        // match the variant.
        when (variant) {
            0 -> invokeExportSection(
                scope = scope as ColumnScope
            )
            else -> invokeFFmpegPanel(
                scope = scope as AnimatedVisibilityScope
            )
        }
    }

    @Composable
    private fun invokeExportSection(scope: ColumnScope) {
        val viewModel = primary as SettingsViewModel
        // These casts depend on the first constructor having stored exactly these types.
        val exportFormat = secondary as State<Boolean>
        val allowEmpty = tertiary as State<Boolean>

        SectionHeader(
            title = stringResource(id = R.string.setting_section_export),
            modifier = Modifier.padding(bottom = 4.dp)
        )

        ToggleRow(
            title = stringResource(id = R.string.save_png_title),
            checked = exportFormat.value,
            onCheckedChange = remember(viewModel) { ToggleCallback(viewModel, 0) },
            sub = stringResource(id = R.string.setting_lossless_format),
            null
        )

        // Because enabled is fixed at construction, the second toggle appears or disappears only
        // when a new instance is created.
        if (enabled) {
            CardDivider(null)

            ToggleRow(
                title = stringResource(id = R.string.use_ffmpeg_to_get_images),
                checked = allowEmpty.value,
                onCheckedChange = remember(viewModel) { ToggleCallback(viewModel, 1) },
                sub = stringResource(id = R.string.setting_advanced_processing),
                null
            )
        }
    }

    @Composable
    private fun invokeFFmpegPanel(scope: AnimatedVisibilityScope) {
        val onAllowEmptyChange = primary as (Boolean) -> Unit
        val value = secondary as String
        val onValueChange = tertiary as (String) -> Unit

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CardDivider(null)

            // The toggle shows the stored Boolean and passes taps to the caller. Its displayed
            // state flips only when the caller builds a new instance with the updated value.
            ToggleRow(
                title = stringResource(id = R.string.ffmpeg_engine),
                checked = enabled,
                onCheckedChange = onAllowEmptyChange,
                sub = stringResource(id = R.string.ffmpeg_engine_desc),
                null
            )

            Spacer(modifier = Modifier.height(12.dp))

            SectionHeader(
                title = stringResource(id = R.string.custom_filename_prefix),
                modifier = Modifier.padding(bottom = 4.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )

            // The field is controlled: typed text goes to onValueChange, and the displayed text
            // stays the stored value until a new instance carries the updated string.
            OutlinedTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.fillMaxWidth(),
                textStyle = MaterialTheme.typography.bodySmall,
                singleLine = true,
                shape = RoundedCornerShape(12.dp)
            )
        }
    }
}
