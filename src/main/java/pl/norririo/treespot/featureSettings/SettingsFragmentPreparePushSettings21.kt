/*
 * Subscribes to or unsubscribes from EVENTS_PUSH_EVENT through subscribeHelper, depending on the
 * toggle state, inside the fragment's lifecycle scope.
 */
package pl.norririo.treespot.featureSettings

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import pl.norririo.treespot.commonModel.configuration.AppConstants

internal fun SettingsFragment.preparePushSettings(isChecked: Boolean) {
    lifecycleScope.launch {
        // The inner launch is a child of the lifecycle job, so it is cancelled together with the
        // fragment's lifecycle.
        launch {
            if (isChecked) {
                subscribeHelper.subscribeToEvent(AppConstants.EVENTS_PUSH_EVENT)
            } else {
                subscribeHelper.unsubscribeFromEvent(AppConstants.EVENTS_PUSH_EVENT)
            }
        }
    }
}
