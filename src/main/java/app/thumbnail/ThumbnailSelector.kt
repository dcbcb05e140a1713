/*
 * Ranks frames sampled from a video as thumbnail candidates. extractFrames drives everything: it
 * grabs a frame at each interval, scores it with sharpness and brightness, and keeps only a 480 px
 * wide copy. It min-max scales the sharpness scores, sorts the frames, and keeps the first topN,
 * recycling the rest. It then passes the kept frames through detectFaces and labelImages, in that
 * order, and sorts them again. The ML Kit steps always return a list the same size as their input,
 * so a failure there only drops that step's extra data.
 */
package app.thumbnail

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import app.alvatix.MapValueSelector
import app.alvatix.SortComparator
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.google.mlkit.vision.label.ImageLabeling
import com.google.mlkit.vision.label.defaults.ImageLabelerOptions
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.sqrt
import kotlinx.coroutines.tasks.await

/**
 * Picks candidate thumbnail frames from a video.
 *
 * Strategy is entirely on-device:
 *  1. Sample frames from the video at a fixed interval,
 *  2. measure each frame's sharpness with a variance-of-Laplacian metric
 *     (blurry / motion-smeared frames score low),
 *  3. measure a mean-luminance band that is low for nearly black or
 *     blown-out white frames,
 *  4. keep the first frames after sorting, downscaled to 480 px wide, add
 *     face and image-label information from ML Kit and sort them again.
 */
object ThumbnailSelector {

    /** Perceived luminance (0-255) of an ARGB colour. */
    fun luma(argb: Int): Int {
        // Extracts the 8-bit channels and weights them 299/587/114 per mille, using integer
        // division; for example pure red 0xFF0000 gives 255*299/1000 = 76 and white gives 255.
        val r = (argb shr 16) and 0xFF
        val g = (argb shr 8) and 0xFF
        val b = argb and 0xFF
        return (r * 299 + g * 587 + b * 114) / 1000
    }

    /**
     * Returns the variance of a 4-neighbour Laplacian over luma, computed on a fixed 150x150 copy.
     * Larger values mean more edge contrast, and the score is unbounded, so extractFrames later
     * rescales it against the other frames.
     */
    private fun sharpness(bitmap: Bitmap): Float {
        // Downscale so Laplacian cost is bounded regardless of resolution.
        val w = 150
        val h = 150
        val small = Bitmap.createScaledBitmap(bitmap, w, h, false)
        val pixels = IntArray(w * h)
        small.getPixels(pixels, 0, w, 0, 0, w, h)
        small.recycle()

        // Variance of the Laplacian: high variance => strong edges => sharp.
        var sum = 0.0
        var sumSq = 0.0
        var n = 0
        // Skips the one-pixel border so every neighbour index stays inside the array, which gives
        // 148*148 samples.
        for (y in 1 until h - 1) {
            for (x in 1 until w - 1) {
                val c = luma(pixels[y * w + x])
                val lap = luma(pixels[y * w + x - 1]) + luma(pixels[y * w + x + 1]) +
                    luma(pixels[(y - 1) * w + x]) + luma(pixels[(y + 1) * w + x]) - 4 * c
                sum += lap
                sumSq += lap.toDouble() * lap.toDouble()
                n++
            }
        }
        if (n == 0) return 0f
        val mean = sum / n
        // Uses variance as E[x²] − E[x]², which is why the loop keeps both the sum and the sum of
        // squares.
        return ((sumSq / n) - mean * mean).toFloat()
    }

    /** Penalise extremely dark/bright frames: returns 1.0 for mid-tone, ~0 for pitch/white. */
    private fun brightness(bitmap: Bitmap): Float {
        // Averages luma over a 50x50 copy. Any mean within 64 of mid-grey 128 scores 1, and the
        // score then falls linearly to 0 at 64 beyond that. For example, a mean of 20 gives a
        // deviation of 108, so 1 − 44/64 ≈ 0.31.
        val small = Bitmap.createScaledBitmap(bitmap, 50, 50, false)
        val pixels = IntArray(50 * 50)
        small.getPixels(pixels, 0, 50, 0, 0, 50, 50)
        small.recycle()
        val avg = pixels.map { luma(it) }.average().toFloat()
        val deviation = abs(avg - 128f)
        return (1f - (deviation - 64f).coerceAtLeast(0f) / 64f).coerceIn(0f, 1f)
    }

    /** Quick coarse HSV histogram (16 hue bins) of a region of the bitmap, used to compare faces across frames. */
    private fun histogram(bitmap: Bitmap, region: Rect): FloatArray {
        // Clamp the region to the bitmap so the crop is at least one pixel in each direction.
        val left = region.left.coerceIn(0, bitmap.width - 1)
        val top = region.top.coerceIn(0, bitmap.height - 1)
        // Width and height are clamped to reach at least left+1 and top+1, so even an empty or
        // out-of-range face box yields a crop of at least 1x1.
        val crop = Bitmap.createBitmap(
            bitmap,
            left,
            top,
            region.right.coerceIn(left + 1, bitmap.width) - left,
            region.bottom.coerceIn(top + 1, bitmap.height) - top
        )
        val w = 24
        val h = 24
        val small = Bitmap.createScaledBitmap(crop, w, h, false)
        crop.recycle()
        val pixels = IntArray(w * h)
        small.getPixels(pixels, 0, w, 0, 0, w, h)
        small.recycle()
        val bins = FloatArray(16)
        val hsv = FloatArray(3)
        for (p in pixels) {
            Color.colorToHSV(p, hsv)
            // Only pixels with saturation above 0.15 are counted, so greys, whites and blacks,
            // whose hue means little, do not fill any bin.
            if (hsv[1] > 0.15f) {
                // Maps hue 0–360 onto 16 bins; hue 200 gives 200/360*16 = 8.9, which falls in bin
                // 8.
                val bin = ((hsv[0] / 360f) * 16f).toInt().coerceIn(0, 15)
                bins[bin]++
            }
        }
        // Normalises the counts to fractions. If no pixel passed the saturation test, the total is
        // forced to 1 and every bin stays 0.
        val total = bins.sum().coerceAtLeast(1f)
        for (i in bins.indices) bins[i] /= total
        return bins
    }

    private fun cosine(a: FloatArray, b: FloatArray): Float {
        var dot = 0f;
        var na = 0f;
        var nb = 0f
        for (i in a.indices) {
            dot += a[i] * b[i];
            na += a[i] * a[i];
            nb += b[i] * b[i]
        }
        val denom = sqrt(na) * sqrt(nb)
        // Vectors with almost no length, such as an all-zero histogram, get similarity 0, so they
        // never pass the 0.82 threshold in selectDistinct.
        return if (denom < 1e-6f) 0f else dot / denom
    }

    /**
     * From a list of histograms and their frame indices, return the frame indices of the histogram
     * with the most similar neighbours together with those neighbours.
     */
    fun selectDistinct(hists: List<FloatArray>, indices: List<Int>): Set<Int> {
        // With fewer than two histograms there is nothing to compare, so every given frame index
        // is returned. A lone face candidate therefore always counts as kept.
        if (hists.size < 2) return indices.toSet()
        val threshold = 0.82f
        // Count, for each row, how many other rows are similar to it.
        val scores = IntArray(hists.size) { i ->
            hists.indices.count { j -> j != i && cosine(hists[i], hists[j]) >= threshold }
        }
        val maxCount = scores.max()
        if (maxCount == 0) return emptySet()
        // On a tie in counts, indexOf picks the earliest row.
        val best = scores.indexOf(maxCount)
        // Keep the most connected row and every row close to it.
        val keep = mutableSetOf<Int>()
        // Keeps the best row's frame index together with those of its direct neighbours. For
        // example, if A≈B and B≈C but A is not close to C, the counts are 1,2,1, so B is chosen
        // and A, B and C are all kept. The returned values come from indices, not from list
        // positions.
        for (j in hists.indices) {
            if (j == best || cosine(hists[best], hists[j]) >= threshold) keep.add(indices[j])
        }
        return keep
    }

    // --- ML Kit enrichment: face presence & labels on the already-scored thumbnail frames ---

    private suspend fun detectFaces(frames: List<BestFrame>): List<BestFrame> {
        // If the detector cannot be built, frames come back untouched with no face scores.
        val detector = try {
            FaceDetection.getClient(
                FaceDetectorOptions.Builder().setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                    .setMinFaceSize(0.1f).build()
            )
        } catch (e: Exception) {
            return frames  // detector could not be created; frames are returned unchanged
        }
        val faceScores = FloatArray(frames.size)
        val withFace = ArrayList<FaceCandidate>()
        frames.forEachIndexed { idx, bf ->
            try {
                val faces = detector.process(InputImage.fromBitmap(bf.bitmap, 0)).await()
                // A frame with no detected face returns early, so its face score stays 0 and it adds
                // no candidate.
                val big = faces.maxByOrNull { it.boundingBox.width() * it.boundingBox.height() } ?: return@forEachIndexed
                val frac = (big.boundingBox.width() * big.boundingBox.height()).toFloat() /
                    (bf.bitmap.width * bf.bitmap.height).toFloat()
                // A face filling 20% or more of the frame gets full coverage. Frontality falls to
                // 0 at 40° of yaw. For example, a face covering 10% turned 20° gives 0.5 × 0.5 ×
                // 0.25 ≈ 0.06, and the maximum is 0.25.
                val cov = (frac / 0.20f).coerceIn(0f, 1f)
                val frontal = (1f - abs(big.headEulerAngleY) / 40f).coerceIn(0f, 1f)
                val s = cov * frontal * 0.25f
                faceScores[idx] = s
                // Only faces scoring above 0.01 take part in selectDistinct; each candidate
                // carries a hue histogram of the face box and its position in frames.
                if (s > 0.01f) withFace.add(FaceCandidate(s, histogram(bf.bitmap, big.boundingBox), idx))
            } catch (e: Exception) {
                // the frame keeps no face score
            }
        }
        return try {
            detector.close()
            // Candidates whose face histograms are alike are treated as the same recurring face.
            val keep = selectDistinct(withFace.map { it.histogram }, withFace.map { it.frameIndex })
            frames.mapIndexed { idx, bf ->
                val faceScore = faceScores[idx] + (if (keep.contains(idx)) 0.15f else 0f)
                if (faceScore > 0f) bf.copy(faceScore = faceScore) else bf
            }
        } catch (e: Exception) {
            frames
        }
    }

    private suspend fun labelImages(frames: List<BestFrame>): List<BestFrame> {
        // Labels are added per frame; a failed frame keeps its place in the list with no labels.
        val labeler = try { ImageLabeling.getClient(ImageLabelerOptions.DEFAULT_OPTIONS) } catch (e: Exception) { return frames }
        val out = ArrayList<BestFrame>(frames.size)
        for (bf in frames) {
            var enriched = bf
            try {
                val labels = labeler.process(InputImage.fromBitmap(bf.bitmap, 0)).await()
                    .filter { it.confidence >= 0.7f }.map { it.text }
                if (labels.isNotEmpty()) enriched = bf.copy(labels = labels)
            } catch (e: Exception) {
                // the frame is kept without labels
            }
            out.add(enriched)
        }
        try {
            labeler.close()
        } catch (e: Exception) {
            // If closing the labeler fails, the unlabelled input list is returned and the labels
            // found are discarded.
            return frames
        }
        return out
    }

    /**
     * Sample frames every [intervalMs], score them, keep the first [topN] after sorting as
     * 480 px wide bitmaps, enrich them with faces and labels and return them sorted.
     * Returns null when [shouldStop] asks to stop.
     */
    suspend fun extractFrames(
        context: Context,
        videoUri: Uri,
        intervalMs: Long,
        topN: Int,
        shouldStop: () -> Boolean,
        onProgress: (Long, Long) -> Unit
    ): List<BestFrame>? {
        // use closes the source on every exit path, including the early null and empty returns
        // inside this block.
        VideoSource(context, videoUri).use { src ->
            val duration = src.durationMs
            if (duration <= 0L) return emptyList()

            val maxThumbWidth = 480
            val scored = mutableListOf<ScoredFrame>()
            var t = 0L
            // The end point is inclusive. For example, a duration of 10000 ms sampled every 2000
            // ms gives frames at 0, 2000, …, 10000, which is six samples.
            while (t <= duration) {
                if (shouldStop()) return null
                onProgress(t, duration)
                // Asks for the exact frame first and falls back to the nearest sync frame when
                // that returns null. If both return null, the time step is skipped.
                val frame = src.retriever.getFrameAtTime(
                    TimeUnit.MILLISECONDS.toMicros(t),
                    MediaMetadataRetriever.OPTION_CLOSEST
                ) ?: src.retriever.getFrameAtTime(
                    TimeUnit.MILLISECONDS.toMicros(t),
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                )
                if (frame != null) {
                    val sharp = sharpness(frame)
                    val lum = brightness(frame)
                    val w = maxThumbWidth
                    // The width is always 480, so narrower videos are enlarged. The height keeps
                    // the aspect ratio: 1920x1080 gives 480x270.
                    val h = (w * frame.height / frame.width.toFloat()).toInt().coerceAtLeast(1)
                    val thumb = Bitmap.createScaledBitmap(frame, w, h, true)
                    // A frame already 480 px wide comes back as the thumbnail itself.
                    if (thumb !== frame) frame.recycle()
                    scored.add(ScoredFrame(thumb, t, sharp, lum))
                }
                t += intervalMs
            }
            if (scored.isEmpty()) return emptyList()
            val minS = scored.minOf { it.sharpness }
            val maxS = scored.maxOf { it.sharpness }
            // Sharpness is scaled into 0..1 across this video's frames. For example, with min 50
            // and max 250, a score of 150 becomes 0.5. The divisor is at least 1, so when the
            // spread is below 1, every value stays at or below that spread.
            val denom = maxOf(maxS - minS, 1f)
            val sorted = scored.map {
                BestFrame(it.bitmap, it.timeMs, (it.sharpness - minS) / denom, it.brightness, 0f, emptyList())
            }
                .sortedWith(SortComparator(6))
            val shortlist = sorted.take(topN)
            // Bitmaps beyond topN are recycled here, and only the shortlist's bitmaps live on.
            sorted.drop(topN).forEach { it.bitmap.recycle() }
            // Face detection runs before labelling, so labelImages receives frames that already
            // carry face scores.
            val enriched = labelImages(detectFaces(shortlist))
            // The enriched shortlist is sorted again here.
            return enriched.sortedWith(MapValueSelector(SortComparator(5), 3))
        }
    }
}
