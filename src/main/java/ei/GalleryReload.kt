/*
 * Reloads the gallery: lists the images in the app's output folder, sorts them in the view model's
 * order, publishes them as allImages, refreshes the visible list and scrolls to the image last
 * opened.
 */
package ei

import app.alvatix.AlvaTixViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import zenbelio.com.quanotia.QuanoTiaApp
import zenbelio.com.quanotia.VideoFrameExtractor

class GalleryReload(private val viewModel: AlvaTixViewModel) {

    suspend fun reload() {
        val paths = withContext(Dispatchers.IO) {
            val files = VideoFrameExtractor.outputDir(QuanoTiaApp.getInstance())
                .listFiles { f -> f.isFile && f.extension.lowercase() in IMAGE_TYPES }.orEmpty()
            AlvaTixViewModel.sortPaths(viewModel, ArrayList(files.map { it.absolutePath }))
        }
        viewModel.allImages.value = paths
        viewModel.refreshVisibleImages()
        viewModel.scrollToSelected()
    }

    private companion object {
        val IMAGE_TYPES = setOf("jpg", "jpeg", "png", "gif", "webp")
    }
}
