package app.thumbnail

import androidx.lifecycle.ViewModel
import frame.preview.VideoEditViewModel
import media.PlayerManager

/**
 * The CUSTOM tab: a trimmed part of the video, extracted at a custom rate through the same export
 * as the RANGE tab ([edit], its own range and settings).
 */
class CustomViewModel : ViewModel() {
    val edit = VideoEditViewModel()

    /** Takes the playing video's length as the timeline when it is new, keeping the part trimmed. */
    fun refresh() {
        val duration = PlayerManager.mediaInfo()?.duration?.toInt() ?: return
        if (duration > 0 && duration != edit.maxDurationFlow.value) {
            edit.configureTimeline(duration, edit.trimStartFlow.value, edit.trimEndFlow.value)
        }
    }

    override fun onCleared() {
        edit.cancelExport()
    }
}
