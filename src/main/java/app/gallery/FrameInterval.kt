/*
 * Lists capture rates, each pairing a label string resource with the delay between frames in
 * milliseconds and a frames-per-second figure. Callers read intervalMillis for timing and getLabel
 * for display text.
 */
package app.gallery

import android.content.Context
import zenbelio.com.quanotia.R

enum class FrameInterval(
    private val frameLabelRes: Int,
    val intervalMillis: Int,
    private val framesPerSecond: Float,
    private var frequency: Int,
) {
    MINUTE(R.string.frame_every_minute, 60_000, 1f / 60f, 0),

    TWO_MINUTE(
        R.string.frame_every_30_seconds,
        30_000,
        1f / 30f,
        0,
    ),

    FOUR_MINUTE(
        R.string.frame_every_15_seconds,
        15_000,
        1f / 15f,
        0,
    ),

    TEN_MINUTE(
        R.string.frame_every_6_seconds,
        6_000,
        1f / 6f,
        0,
    ),

    THIRTY_MINUTE(
        R.string.frame_every_2_seconds,
        2_000,
        0.5f,
        0,
    ),

    SIXTY_MINUTE(
        R.string.frame_every_1_second,
        1_000,
        1f,
        1,
    ),

    TWO_SECOND(
        R.string.two_frames_per_second,
        500,
        2f,
        2,
    ),

    FIVE_SECOND(
        R.string.five_frames_per_second,
        200,
        5f,
        5,
    ),

    TEN_SECOND(
        R.string.ten_frames_per_second,
        100,
        10f,
        10,
    ),

    TWENTY_SECOND(
        R.string.twenty_frames_per_second,
        50,
        20f,
        20,
    ),

    /**
     * 1000 divided by 30 is about 33.3, so the delay is rounded down to 33 ms; SIXTY_SECOND
     * likewise rounds 16.7 ms up to 17.
     */
    THIRTY_SECOND(
        R.string.thirty_frames_per_second,
        33,
        30f,
        30,
    ),

    SIXTY_SECOND(
        R.string.sixty_frames_per_second,
        17,
        60f,
        60,
    );

    /**
     * A Context is needed because the label is held only as a resource id and is looked up in that
     * Context's resources on each call.
     */
    fun getLabel(context: Context): String = context.getString(frameLabelRes)
}
