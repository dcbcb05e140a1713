/*
 * Exposes each setting as the store's own StateFlow and forwards each setter to the matching store
 * call. The settings screen therefore reads and writes the same state that every other reader of
 * QuanoTiaApp.settings sees.
 */
package frame.preview

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.StateFlow
import zenbelio.com.quanotia.QuanoTiaApp

/** The settings screen's switches, one to one onto the app's one [app.settings.SettingsStore]. */
class SettingsViewModel : ViewModel() {
    /**
     * Read when the view model is built, so the Application's onCreate must already have set its
     * lateinit settings.
     */
    private val store = QuanoTiaApp.getInstance().settings

    val externalGalleryEnabled: StateFlow<Boolean> = store.galleryFlow
    val externalVideoFinderEnabled: StateFlow<Boolean> = store.externalVideoFinderFlow
    val audioMuted: StateFlow<Boolean> = store.muteFlow
    val savePngEnabled: StateFlow<Boolean> = store.pngFlow
    val ffmpegEnabled: StateFlow<Boolean> = store.useFfmpegFlow

    fun setExternalGalleryEnabled(on: Boolean) = store.setGallery(on)
    fun setExternalVideoFinderEnabled(on: Boolean) = store.setExternalVideoFinder(on)
    fun setAudioMuted(on: Boolean) = store.setMute(on)
    fun setSavePngEnabled(on: Boolean) = store.setPng(on)
    fun setFfmpegEnabled(on: Boolean) = store.setUseFfmpeg(on)
}
