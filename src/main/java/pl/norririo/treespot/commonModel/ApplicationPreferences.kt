/*
 * Holds four boolean flags in the APPLICATION_PREFERENCES store of the preferences library, backed
 * by the application context. Each flag is read and written through a BoolPref delegate under its
 * key constant and reads false until it is first set.
 */
package pl.norririo.treespot.commonModel

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.android_shared_preferences_library.Preferences

class ApplicationPreferences : Preferences(
    "APPLICATION_PREFERENCES",
    TreespotApplication.application
) {
    /**
     * The property name differs from its key: this flag is stored under SEGMENT_CLICK_TUTORIAL.
     */
    var wasTutorialSeen: Boolean by BoolPref(
        SEGMENT_CLICK_TUTORIAL,
        false
    )
    var wasFirstTimeRun: Boolean by BoolPref(
        WAS_FIRST_RUN,
        false
    )

    var highContrastEnabled: Boolean by BoolPref(
        HIGH_CONTRAST_MODE,
        false
    )
    var wasFirstTimeSubscribed: Boolean by BoolPref(WAS_FIRST_SUBSCRIBED, false)

    /**
     * These strings are the keys the flags are stored under, so they must stay distinct.
     */
    companion object {
        const val SEGMENT_CLICK_TUTORIAL = "SEGMENT_CLICK_TUTORIAL"
        const val WAS_FIRST_RUN = "WAS_FIRST_RUN"
        const val HIGH_CONTRAST_MODE = "HIGH_CONTRAST_MODE"
        const val WAS_FIRST_SUBSCRIBED = "WAS_FIRST_SUBSCRIBED"
    }
}
