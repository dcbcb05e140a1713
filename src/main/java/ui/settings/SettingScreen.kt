/*
 * Builds the settings page as a scrolling Compose column of toggle rows grouped into playback and
 * export cards, followed by the app version. Each toggle's checked state comes from a
 * SettingsViewModel flow collected as lifecycle-aware state, and flipping it calls the matching
 * view-model setter, so the switch only moves once the flow emits the new value. The mute toggle
 * also forwards the new value to the caller through onMuteChanged. The FFmpeg toggle appears only
 * when the caller passes showFfmpegOption as true.
 */
package ui.settings

import android.content.pm.PackageManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.common.CardDivider
import app.ui.common.SectionCard
import app.ui.common.SectionHeader
import app.ui.common.ToggleRow
import frame.preview.SettingsViewModel
import zenbelio.com.quanotia.R

@Composable
fun SettingScreen(
    viewModel: SettingsViewModel = viewModel(),
    onMuteChanged: (Boolean) -> Unit = {},
    showFfmpegOption: Boolean = false
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // recomposes the screen whenever a flow emits.
    val externalGalleryEnabled by viewModel.externalGalleryEnabled.collectAsStateWithLifecycle()
    val externalVideoFinderEnabled by viewModel.externalVideoFinderEnabled.collectAsStateWithLifecycle()

    val audioMuted by viewModel.audioMuted.collectAsStateWithLifecycle()
    val savePngEnabled by viewModel.savePngEnabled.collectAsStateWithLifecycle()
    val ffmpegEnabled by viewModel.ffmpegEnabled.collectAsStateWithLifecycle()

    val context = LocalContext.current
    // With no keys, remember computes the version string once and reuses it on later
    // recompositions instead of querying the package manager each time.
    val versionText = remember {
        try {
            // Flags 0 asks for basic package info only, which is all that versionName and
            // versionCode need.
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // versionCode is deprecated in favour of longVersionCode, hence the suppression; a
            // versionName of "1.2" with code 12 yields "v1.2 (12)".
            @Suppress("DEPRECATION")
            val versionCode = pInfo.versionCode
            "v${pInfo.versionName} ($versionCode)"
        } catch (e: PackageManager.NameNotFoundException) { "" }
    }

    // verticalScroll lets the column grow past the screen height, and spacedBy puts 12dp between
    // the title, the cards and the version text.
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {



        // Page title
        Text(
            text = stringResource(R.string.action_settings),
            modifier = Modifier.padding(start = 4.dp, top = 8.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 28.sp,
            fontWeight = FontWeight.ExtraBold,
            letterSpacing = (-0.5).sp
        )

        // 1. PLAYBACK
        SectionCard {
            SectionHeader(stringResource(R.string.setting_section_playback), modifier = Modifier.padding(bottom = 4.dp))

            // The lambda only forwards to the view model; the row reflects the change after
            // externalGalleryEnabled recomposes with the new value.
            ToggleRow(
                title = stringResource(R.string.external_gallery_title),
                subtitle = stringResource(R.string.setting_open_default_viewer),
                checked = externalGalleryEnabled,
                onCheckedChange = { on ->
                    viewModel.setExternalGalleryEnabled(on)
                }
            )
            // Dividers sit between rows rather than after them, so no card ends with a trailing
            // divider.
            CardDivider()
            ToggleRow(
                title = stringResource(R.string.external_video_finder),
                subtitle = stringResource(R.string.setting_browse_system_picker),
                checked = externalVideoFinderEnabled,
                onCheckedChange = { on ->
                    viewModel.setExternalVideoFinderEnabled(on)
                }
            )
            CardDivider()
            // The view model is updated before onMuteChanged runs, so the stored setting and the
            // caller's reaction both receive the same value.
            ToggleRow(
                title = stringResource(R.string.mute_video_title),
                subtitle = stringResource(R.string.setting_disable_audio),
                checked = audioMuted,
                onCheckedChange = { on -> viewModel.setAudioMuted(on); onMuteChanged(on) }
            )
        }

        // 2. EXPORT
        SectionCard {
            SectionHeader(stringResource(R.string.setting_section_export), modifier = Modifier.padding(bottom = 4.dp))

            ToggleRow(
                title = stringResource(R.string.save_png_title),
                subtitle = stringResource(R.string.setting_lossless_format),
                checked = savePngEnabled,
                onCheckedChange = { on -> viewModel.setSavePngEnabled(on) }
            )
            // The divider is inside the condition, so hiding the FFmpeg row also drops its
            // separator and leaves the PNG row alone in the card.
            if (showFfmpegOption) {
                CardDivider()
                ToggleRow(
                    title = stringResource(R.string.use_ffmpeg_to_get_images),
                    subtitle = stringResource(R.string.setting_advanced_processing),
                    checked = ffmpegEnabled,
                    onCheckedChange = { on -> viewModel.setFfmpegEnabled(on) }
                )
            }
        }

        // Version
        if (versionText.isNotEmpty()) {
            // CenterHorizontally overrides the column's Start alignment for this text only; the
            // text is skipped when the package lookup failed and returned an empty string.
            Text(
                text = versionText,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(vertical = 16.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }

        // The spacer adds 24dp of room below the last item, on top of the 12dp gap from spacedBy.
        Spacer(Modifier.height(24.dp))
    }
}
