/*
 * Stand-in for Firebase Crashlytics: Firebase needs the project's google-services configuration,
 * which this tree does not have. Reports stay on the device, in the log.
 */
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    fun recordException(error: Throwable) { Log.w("FirebaseCrashlytics", "recorded", error) }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
