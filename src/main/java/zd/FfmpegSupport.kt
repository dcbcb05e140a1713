package zd

import android.content.Context
import android.os.Build

/** Whether FFmpeg can run on this device: its native libraries exist for these ABIs only. */
class FfmpegSupport {
    companion object {
        private val abis = setOf("arm64-v8a", "armeabi-v7a", "x86", "x86_64")

        @JvmStatic
        fun isSupported(context: Context): Boolean = Build.SUPPORTED_ABIS.any { it in abis }
    }
}
