/*
 * Models what a frame scan can show: progress with a time label, found frames with a header,
 * nothing found, or failure.
 */
package frame.preview

import app.thumbnail.BestFrame

sealed class ScanState {
    data class Scanning(val progress: Int, val statusText: String) : ScanState()
    data class Results(
        val frames: List<BestFrame>,
        val headerText: String,
        val isThorough: Boolean
    ) : ScanState()
    data object Empty : ScanState()
    data object Error : ScanState()
}
