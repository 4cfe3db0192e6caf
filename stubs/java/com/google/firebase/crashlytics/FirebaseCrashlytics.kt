/*
 * Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics), whose 2021 versions are not
 * served: it keeps only whether crash reports would be collected; nothing is sent anywhere.
 */
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {

    private var collectionEnabled = true

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
