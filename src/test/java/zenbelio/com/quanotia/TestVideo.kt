package zenbelio.com.quanotia

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * Registers [video] with Robolectric's player and retriever (10 s, 250 frames, so one frame is
 * 40 ms; [frames] maps ms to the colour of an 8x8 frame there) and picks it, saving frames as PNG.
 */
fun pickTestVideo(app: QuanoTiaApp, video: Uri, frames: Map<Long, Int>) {
    val source = DataSource.toDataSource(app, video)
    ShadowMediaPlayer.addMediaInfo(source, ShadowMediaPlayer.MediaInfo(10_000, 0))
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000")
    ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT, "250")
    for ((ms, colour) in frames) {
        ShadowMediaMetadataRetriever.addFrame(source, ms * 1000, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) })
    }
    app.settings.setPng(true)
    app.setSelectedUri(video)
}
