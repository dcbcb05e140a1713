/*
 * The photo pager: shows the images named by the "paths" extra (or only the "path" one) in
 * app.gallery2.PhotoPagerScreen, opened at "path". Share sends the page's image, crop hands it to
 * an editing app, open hands it to a viewing app, and delete removes its file; the pages follow,
 * and the pager closes when none is left.
 */
package zenbelio.com.quanotia.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.dranelio.shareImages
import app.gallery2.PhotoPagerScreen
import zenbelio.com.quanotia.QuanoTiaApp
import zenbelio.com.quanotia.R
import zenbelio.com.quanotia.VideoFrameExtractor
import java.io.File

class PhotoPagerActivity : ComponentActivity() {

    private var pages by mutableStateOf(emptyList<String>())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val path = intent.getStringExtra("path")
        pages = intent.getStringArrayExtra("paths")?.toList() ?: listOfNotNull(path)
        val start = pages.indexOf(path).coerceAtLeast(0)
        setContent {
            PhotoPagerScreen(
                fileList = pages.toTypedArray(),
                initialPage = start,
                hideBanner = QuanoTiaApp.getInstance().isPro(),
                onBack = { finish() },
                onShare = { shareImages(this, listOf(it)) },
                onCrop = { handTo(Intent.ACTION_EDIT, it, R.string.crop) },
                onDelete = { deletePage(it) },
                onOpenExternal = { handTo(Intent.ACTION_VIEW, it, R.string.open_with) },
            )
        }
    }

    private fun deletePage(index: Int) {
        val path = pages.getOrNull(index) ?: return
        File(path).delete()
        pages = pages - path
        if (pages.isEmpty()) finish()
    }

    /** Offers the image at [path] to another app for [action] (edit: it may also write it). */
    private fun handTo(action: String, path: String, title: Int) {
        val intent = Intent(action).setDataAndType(VideoFrameExtractor.contentUri(this, File(path)), "image/*")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (action == Intent.ACTION_EDIT) intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, getString(title)))
    }
}
