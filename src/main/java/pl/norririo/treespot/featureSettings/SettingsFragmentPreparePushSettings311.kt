/*
 * Applies a toggle to NEWS_PUSH_EVENT by subscribing through subscribeHelper when it is checked
 * and unsubscribing when it is not.
 */
package pl.norririo.treespot.featureSettings

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import pl.norririo.treespot.commonModel.configuration.AppConstants

internal fun SettingsFragment.preparePushNewsSettings(isChecked: Boolean) {
    lifecycleScope.launch {
        // The nested coroutine runs as a child of lifecycleScope, so destroying the fragment
        // cancels any pending subscription change.
        launch {
            if (isChecked) {
                subscribeHelper.subscribeToEvent(AppConstants.NEWS_PUSH_EVENT)
            } else {
                subscribeHelper.unsubscribeFromEvent(AppConstants.NEWS_PUSH_EVENT)
            }
        }
    }
}
