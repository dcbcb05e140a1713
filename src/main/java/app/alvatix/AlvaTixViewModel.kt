/*
 * Holds the gallery's screen state as StateFlows, each exposed read-only beside its mutable
 * source. allImages is the full path list, and visibleImages is that list minus removedPaths,
 * recomputed by refreshVisibleImages after a detection scan. startDetectionScan sets isProcessing
 * and launches the scan, which clears the flag and refreshes. setSortOrder stores the order and
 * launches a reload in viewModelScope. toggleSelection keeps hasSelection in step with
 * selectedPaths.
 */
package app.alvatix

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ei.GalleryReload
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.io.File
import javax.inject.Inject

class AlvaTixViewModel @Inject constructor() : ViewModel() {

    /**
     * A plain field, not a flow; scrollToSelected reads it to find the index to scroll to.
     */
    var selectedPath: String? = null
    val pathRequest = MutableStateFlow<String?>(null)
    val pathRequestFlow: StateFlow<String?> = pathRequest.asStateFlow()

    /**
     * Returns a copy, so later toggles do not change a list the caller already holds.
     */
    fun getSelectedPaths(): List<String> = selectedPaths.value.toList()

    val allImages = MutableStateFlow<List<String>>(emptyList())
    val visibleImages = MutableStateFlow<List<String>>(emptyList())
    val visibleImagesFlow: StateFlow<List<String>> = visibleImages.asStateFlow()

    val selectedPaths = MutableStateFlow<Set<String>>(emptySet())
    val selectedPathsFlow: StateFlow<Set<String>> = selectedPaths.asStateFlow()
    val hasSelection = MutableStateFlow(false)
    val hasSelectionFlow: StateFlow<Boolean> = hasSelection.asStateFlow()

    val sortOrder = MutableStateFlow(SortOrder.DATE_NEWEST)
    val sortOrderFlow: StateFlow<SortOrder> = sortOrder.asStateFlow()

    val isProcessing = MutableStateFlow(false)
    val isProcessingFlow: StateFlow<Boolean> = isProcessing.asStateFlow()

    val removedPaths = MutableStateFlow<Set<String>>(emptySet())
    val hasRemovedPaths = MutableStateFlow(false)
    val hasRemovedPathsFlow: StateFlow<Boolean> = hasRemovedPaths.asStateFlow()

    /** "visible|total" counts, set when some paths are removed. */
    val statusMessage = MutableStateFlow("")
    val statusMessageFlow: StateFlow<String> = statusMessage.asStateFlow()

    /** Index to scroll to; -1 means none. */
    val scrollTarget = MutableStateFlow(-1)
    val scrollTargetFlow: StateFlow<Int> = scrollTarget.asStateFlow()

    fun scrollToSelected() {
        val selected = selectedPath ?: return
        // The index comes from the visible list, so a path that a scan has hidden, or that is
        // absent, produces no scroll.
        val idx = visibleImages.value.indexOf(selected)
        if (idx >= 0) scrollTarget.value = idx
    }

    fun refreshVisibleImages() {
        val all = allImages.value
        val removed = removedPaths.value
        // Removed paths that are absent from allImages are ignored. Example: 10 images with 3
        // removed give 7 visible and the status "7|10".
        val visible = if (removed.isEmpty()) all else all.filter { it !in removed }
        visibleImages.value = visible
        hasRemovedPaths.value = removed.isNotEmpty()
        // With nothing removed, the status message keeps its previous value.
        if (removed.isNotEmpty()) {
            statusMessage.value = "${visible.size}|${all.size}"
        }
    }

    fun setSortOrder(ordinal: Int) {
        // An ordinal outside the entries, such as -1 or 99, falls back to DATE_NEWEST.
        sortOrder.value = SortOrder.entries.getOrElse(ordinal) { SortOrder.DATE_NEWEST }
        viewModelScope.launch { GalleryReload(this@AlvaTixViewModel).reload() }
    }

    fun startDetectionScan(removeBlank: Boolean, removeNearDuplicates: Boolean, removeDissimilar: Boolean, useFaces: Boolean, usePose: Boolean, useText: Boolean) {
        val paths = allImages.value
        // An empty list returns early without setting isProcessing, so no scan starts. The list is
        // captured here, so images loaded later are not scanned.
        if (paths.isEmpty()) return
        isProcessing.value = true
        viewModelScope.launch {
            // The arguments are passed by position in the constructor's own order, which differs
            // from this method's parameter order.
            DetectionScan(useFaces, usePose, useText, this@AlvaTixViewModel, removeNearDuplicates,removeDissimilar,paths,removeBlank).scan()
        }
    }

    fun toggleSelection(path: String) {
        // A fresh set is assigned because a StateFlow emits only when the new value is unequal to
        // the old one. Mutating the held set in place would go unnoticed.
        val current = selectedPaths.value.toMutableSet()
        if (current.contains(path)) current.remove(path) else current.add(path)
        selectedPaths.value = current
        hasSelection.value = current.isNotEmpty()
    }

    companion object {
        /**
         * Shared by all instances. The one-slot extra buffer lets tryEmit succeed without
         * suspending while a collector is behind.
         */
        val EVENTS = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
        val READONLY_EVENTS = EVENTS.asSharedFlow()

        /**
         * Returns a new sorted list and leaves the input untouched. This when is an expression and
         * must cover every SortOrder entry, so a new entry needs a branch here.
         */
        fun sortPaths(viewModel: AlvaTixViewModel, list: ArrayList<String>): List<String> = when (viewModel.sortOrder.value) {
            SortOrder.NAME_ASC  -> list.sortedWith(SortComparator(0))
            SortOrder.NAME_DESC -> list.sortedWith(SortComparator(1))
            SortOrder.DATE_NEWEST -> {
                // Each timestamp is read once per path rather than on every comparison; a missing
                // file reads as 0.
                val dates = list.associateWith { File(it).lastModified() }
                list.sortedWith(MapValueSelector(dates,1))
            }
            SortOrder.DATE_OLDEST -> {
                val dates = list.associateWith { File(it).lastModified() }
                list.sortedWith(MapValueSelector(dates,0))
            }
            SortOrder.SIZE_SMALLEST -> {
                val sizes = list.associateWith { File(it).length() }
                list.sortedWith(MapValueSelector(sizes,2))
            }
            SortOrder.TYPE -> {
                val meta = list.associateWith { File(it).let { f ->
                    FileInfo(f.extension.lowercase(), f.name.lowercase())
                }}
                // The second selector only breaks ties left by the first.
                list.sortedWith(compareBy(FileInfoSelector(meta,0),FileInfoSelector(meta,1)))
            }
        }

        fun reapplySortOrder(viewModel: AlvaTixViewModel) {
            // Re-assigning the same order does not re-emit it, but setSortOrder still launches a
            // fresh reload.
            viewModel.setSortOrder(viewModel.sortOrder.value.ordinal)
        }

    }
}
