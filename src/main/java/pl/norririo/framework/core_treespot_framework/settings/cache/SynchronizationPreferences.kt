package pl.norririo.framework.core_treespot_framework.settings.cache

import android.content.Context
import pl.norririo.library.android_shared_preferences_library.Preferences

/**
 * The user's choice whether offline data is downloaded over Wi-Fi only.
 */
class SynchronizationPreferences(context: Context) : Preferences("SYNCHRONIZATION_PREFERENCES", context) {

    private var overWifiOnly by BoolPref("SYNCHRONIZE_OVER_WIFI_ONLY", false)

    fun synchronizeOverWifiOnly(): Boolean = overWifiOnly

    fun putSynchronizeOverWifi(overWifi: Boolean) {
        overWifiOnly = overWifi
    }
}
