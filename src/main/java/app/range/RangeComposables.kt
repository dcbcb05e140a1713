/*
 * Builds the Compose layout for a range and export settings screen from a RangeModel. RangeScreen
 * collects the model's StateFlows into Compose state and derives the selection count, interval
 * label and filter totals from them. It then stacks section cards in one scrolling column and
 * hands the caller's callbacks down to the child sections, which report user changes upward. Apart
 * from the flows, the only state this code keeps is the scroll position and a saveable
 * isGifOrFrames flag. FilterSwitch is a reusable labelled toggle row.
 */
package app.range

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.alvatix.RangeModel
import app.theme.ProTagGradientEnd
import app.theme.ProTagGradientStart
import ui.common.PrimaryActionButton
import ui.common.SectionCard
import ui.common.SnapToggleSection

import zenbelio.com.quanotia.R

/**
 * Draws one toggle row: a title, an optional gradient badge and an optional subtitle on the left,
 * and a Switch on the right. The row keeps no state; the switch shows the checked value it is
 * given, and each tap goes to onCheckedChange for the caller to store.
 */
@Composable
fun FilterSwitch(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    subtitle: String?,
    hasProTag: Boolean = false
) {
    Row(
        Modifier.fillMaxWidth().padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Weight 1f lets the text column take all the free width, so the Switch stays at the right
        // edge and long titles wrap instead of pushing it off.
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                Text(title, color = MaterialTheme.colorScheme.onSurface, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                if (hasProTag) {
                    Spacer(Modifier.width(6.dp))
                    // The badge text comes from a string resource in upper case, so translations
                    // keep the badge style.
                    val proLabel = stringResource(R.string.pro_tag).uppercase()
                    Text(proLabel, color = Color.White, fontSize = 9.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.5.sp, modifier = Modifier.clip(RoundedCornerShape(4.dp)).background(Brush.horizontalGradient(listOf(ProTagGradientStart, ProTagGradientEnd))).padding(horizontal = 6.dp, vertical = 2.dp))
                }
            }
            // A null subtitle leaves out the second line completely, and the row is shorter.
            subtitle?.let { Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 11.sp) }
        }
        Switch(checked, onCheckedChange)
    }
}

@Composable
fun RangeScreen(model: RangeModel, useGradientSlider: Boolean, onGetLink: () -> Unit, onRangeViewDidLoad: () -> Unit, onRangeSelectionChanged: () -> Unit, onExportTypeChanged: (Int) -> Unit, onQualityChanged: (Boolean) -> Unit, onConfirmExport: () -> Unit, onShowPaywall: (Int) -> Unit) {
    // Each collectAsState reads the flow's current value at first composition and recomposes the
    // screen when a new value arrives.
    val exportMode     by model.exportModeFlow.collectAsState()
    val frameMode      by model.frameModeFlow.collectAsState()
    val selMode        by model.selModeFlow.collectAsState()
    val customCount    by model.customCountFlow.collectAsState()
    val showProPaywall by model.showProPaywallFlow.collectAsState()
    val paywallForId   by model.paywallForIdFlow.collectAsState()
    val gifSpeedLabel  by model.gifSpeedLabelFlow.collectAsState()
    val useLossyJpeg   by model.useLossyJpegFlow.collectAsState()
    val showThrottle   by model.showThrottleFlow.collectAsState()
    val formatIndex    by model.formatIndexFlow.collectAsState()
    val codecIndex     by model.codecIndexFlow.collectAsState()
    val filterColor    by model.filterColorFlow.collectAsState()
    val filterBlur     by model.filterBlurFlow.collectAsState()
    val filterBanner   by model.filterBannerFlow.collectAsState()
    val filterHash     by model.filterHashFlow.collectAsState()
    val filterSimilar  by model.filterSimilarFlow.collectAsState()
    val filterDuplicates by model.filterDuplicatesFlow.collectAsState()
    val context = LocalContext.current
    // The remember keys throw away and rebuild the derived state whenever exportMode, frameMode or
    // customCount changes, so imageCount() is asked again after any of those changes.
    val selectionCount by remember(exportMode, frameMode, customCount) {
        derivedStateOf { model.imageCount() }
    }
    // The label is rebuilt only when customCount changes, and it uses the current Context to reach
    // resources.
    val selectionLabel by remember(customCount) {
        derivedStateOf { intervalLabel(context, customCount) }
    }
    // Both filter values are rebuilt when any of the six flags changes. For example, if only color
    // and blur are on, anyFilterEnabled is true and activeFilterCount is 2; if all six are off,
    // they are false and 0.
    val anyFilterEnabled by remember(filterColor, filterBlur, filterBanner, filterHash, filterSimilar, filterDuplicates) {
        derivedStateOf { listOf(filterColor, filterBlur, filterBanner, filterHash, filterSimilar, filterDuplicates).any { it } }
    }
    val activeFilterCount by remember(filterColor, filterBlur, filterBanner, filterHash, filterSimilar, filterDuplicates) {
        derivedStateOf { listOf(filterColor, filterBlur, filterBanner, filterHash, filterSimilar, filterDuplicates).count { it } }
    }
    // rememberSaveable keeps this flag through configuration changes and process recreation. It
    // starts as false and is shared by reference with FilterSection.
    val isGifOrFrames = rememberSaveable { mutableStateOf(false) }

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
        // The range card shows only when selMode is greater than zero; with zero or a negative
        // value the screen starts at the interval card.
        if (selMode > 0) { SectionCard(null) { RangeSection(model, onExportTypeChanged, onRangeViewDidLoad, exportMode, frameMode, onRangeSelectionChanged, selMode) } }
        SectionCard(null) { IntervalSection(model, selectionLabel, customCount) }
        SectionCard(null) { FilterSection(isGifOrFrames, activeFilterCount, model, onShowPaywall, filterColor, filterBlur, filterBanner, filterHash, filterSimilar, filterDuplicates) }
        // When the snap section changes its show value, the model is updated first and then
        // onQualityChanged gets the same value. Count changes go only to the model.
        if (useGradientSlider) { SnapToggleSection(paywallForId, { model.toggleSnapExpanded() }, showProPaywall, { newVal -> model.updateSnapShow(newVal, true); onQualityChanged(newVal) }, gifSpeedLabel, { newVal -> model.updateSnapCount(newVal, true) }) }
        // The output card slides in and out as showThrottle changes, instead of appearing or
        // vanishing at once.
        AnimatedVisibility(showThrottle, content = { OutputSection(onConfirmExport, anyFilterEnabled, formatIndex, codecIndex) })
        // The label is the upper-cased extract string, a space, selectionCount, a space and the
        // upper-cased images string, so a count of 12 sits between the two words. useLossyJpeg is
        // passed inverted as the fourth argument.
        PrimaryActionButton("${stringResource(R.string.extract).uppercase()} $selectionCount ${stringResource(R.string.images).uppercase()}", onGetLink, null, !useLossyJpeg, painterResource(R.drawable.ic_download))
        // The trailing spacer leaves room below the button at the end of the scroll.
        Spacer(Modifier.height(24.dp))
    }
}
