/*
 * Shows HomeScreen and starts the app's flow from it. A picked video's Uri is stored with
 * QuanoTiaApp.setSelectedUri before TabActivity is started, so the Uri is set by the time the tab
 * screen opens. Two settings shape the screen: galleryFlow decides whether the open-folder button
 * shows, and externalVideoFinderFlow decides which picker opens. Open-folder opens the newest
 * saved image, or the device's image collection when there is none.
 */
package zenbelio.com.quanotia.activity

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import quanotia.ui.home.HomeScreen
import zenbelio.com.quanotia.QuanoTiaApp
import zenbelio.com.quanotia.VideoFrameExtractor
import zenbelio.com.quanotia.billing.GoingProActivity
import zenbelio.com.quanotia.tabs.TabActivity

/**
 * The launcher: the home screen. A picked video's Uri goes to the app and the tab screen opens.
 */
class HomeActivity : AppCompatActivity() {

    /**
     * The Activity Result API only accepts registration before the activity is started, which is
     * why this is a field initializer and not set up inside a click handler.
     */
    private val pickVideo = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val uri = result.data?.data ?: return@registerForActivityResult
        QuanoTiaApp.getInstance().setSelectedUri(uri)
        startActivity(Intent(this, TabActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = QuanoTiaApp.getInstance()
        setContent {
            MaterialTheme {
                Surface {
                    // The flow is collected as state, so changing the setting recomposes the
                    // screen and shows or hides the button; isAdFree, by contrast, is read only
                    // when this content recomposes.
                    val showOpenFolder by app.settings.galleryFlow.collectAsStateWithLifecycle()
                    HomeScreen(
                        showOpenFolder = showOpenFolder,
                        isAdFree = app.isPro(),
                        onPickVideo = { pickVideo.launch(pickIntent()) },
                        onOpenFolder = { startActivity(openFolderIntent()) },
                        onSettings = { startActivity(Intent(this, SettingActivity::class.java)) },
                        onRemoveAds = { startActivity(Intent(this, GoingProActivity::class.java)) }
                    )
                }
            }
        }
    }

    /** The saved images, in the device's viewer. */
    private fun openFolderIntent(): Intent {
        // The newest file is chosen by lastModified; when listFiles returns null or an empty
        // array, the fallback is the device's image collection.
        val newest = VideoFrameExtractor.outputDir(this).listFiles()?.maxByOrNull { it.lastModified() }
            ?: return Intent(Intent.ACTION_VIEW).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        val uri = VideoFrameExtractor.contentUri(this, newest)
        // The read grant is needed because the viewer gets a FileProvider Uri to a file in this
        // app's storage.
        return Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    /** The system's document picker, or the gallery's video picker when the external finder is off. */
    private fun pickIntent(): Intent =
        if (QuanoTiaApp.getInstance().settings.externalVideoFinderFlow.value) {
            // CATEGORY_OPENABLE limits the picker to documents that can be opened as a stream.
            Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("video/*")
        } else {
            Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI).setType("video/*")
        }
}
