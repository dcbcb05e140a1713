/*
 * Mirrors a set of SharedPreferences entries into StateFlows so observers can read current values
 * and react to changes. Each flow is seeded once from prefs when the store is built, using a
 * per-key default. Setters write the key with apply() and then push the same value into the flow,
 * so collectors see it immediately while the disk write finishes in the background. Only some keys
 * have setters here; the rest keep their seeded value for the life of the instance.
 */
package app.settings

import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SettingsStore(private val prefs: SharedPreferences) {

    companion object

    /**
     * Values are read from prefs only here, so later edits to prefs made outside this class's
     * setters never reach these flows.
     */
    private val _purchased       = MutableStateFlow(prefs.getBoolean("purchased", false))
    private val _useFfmpeg       = MutableStateFlow(prefs.getBoolean("use ffmpeg", false))
    /**
     * Starts as null rather than being read from prefs, unlike every other flow here.
     */
    private val _customPath      = MutableStateFlow<String?>(null)
    /**
     * mute and external video finder default to true when the key is absent; the other booleans
     * default to false.
     */
    private val _mute            = MutableStateFlow(prefs.getBoolean("mute", true))
    private val _png             = MutableStateFlow(prefs.getBoolean("png", false))
    private val _useFileNumbers  = MutableStateFlow(prefs.getBoolean("use file number", false))
    /**
     * Stored as an Int under "sensitive", with 20 used when the key is missing.
     */
    private val _sensitivity     = MutableStateFlow(prefs.getInt("sensitive", 20))
    private val _embedMetadata   = MutableStateFlow(prefs.getBoolean("embed_metadata", false))
    private val _externalFinder  = MutableStateFlow(prefs.getBoolean("external video finder", true))
    private val _gallery         = MutableStateFlow(prefs.getBoolean("gallery", false))
    private val _mode            = MutableStateFlow(prefs.getBoolean("mode", false))

    private val purchasedFlow:  StateFlow<Boolean> = _purchased.asStateFlow()
    private val customPathFlow: StateFlow<String?> = _customPath.asStateFlow()

    val useFfmpegFlow:          StateFlow<Boolean> = _useFfmpeg.asStateFlow()
    val muteFlow:               StateFlow<Boolean> = _mute.asStateFlow()
    val pngFlow:                StateFlow<Boolean> = _png.asStateFlow()
    val useFileNumberFlow:      StateFlow<Boolean> = _useFileNumbers.asStateFlow()
    val sensitivityFlow:        StateFlow<Int>     = _sensitivity.asStateFlow()
    val embedMetadataFlow:      StateFlow<Boolean> = _embedMetadata.asStateFlow()
    val externalVideoFinderFlow:StateFlow<Boolean> = _externalFinder.asStateFlow()
    val galleryFlow:            StateFlow<Boolean> = _gallery.asStateFlow()
    val modeFlow:               StateFlow<Boolean> = _mode.asStateFlow()

    /**
     * Each setter's key string must match the one used to seed its flow, or the saved value is not
     * picked up on the next construction.
     */
    fun setExternalVideoFinder(v: Boolean) { prefs.edit().putBoolean("external video finder", v).apply(); _externalFinder.value = v }
    fun setMute(v: Boolean)               { prefs.edit().putBoolean("mute", v).apply();               _mute.value = v }
    fun setPng(v: Boolean)               { prefs.edit().putBoolean("png", v).apply();               _png.value = v }
    fun setUseFfmpeg(v: Boolean)         { prefs.edit().putBoolean("use ffmpeg", v).apply();         _useFfmpeg.value = v }
    fun setGallery(v: Boolean)           { prefs.edit().putBoolean("gallery", v).apply();            _gallery.value = v }
}
