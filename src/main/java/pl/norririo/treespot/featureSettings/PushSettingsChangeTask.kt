/*
 * Subscribes to or unsubscribes from the changes push event through the fragment's
 * subscribeHelper, choosing by the isChecked value captured at construction.
 */
package pl.norririo.treespot.featureSettings

import pl.norririo.treespot.commonModel.configuration.AppConstants

internal class PushSettingsChangeTask(
    private val isChecked: Boolean,
    private val fragment: SettingsFragment
) {

    /**
     * Suspending, so it must run inside a coroutine.
     */
    suspend operator fun invoke() {
        if (isChecked) {
            fragment.subscribeHelper.subscribeToEvent(
                AppConstants.CHANGES_PUSH_EVENT
            )
        } else {
            fragment.subscribeHelper.unsubscribeFromEvent(
                AppConstants.CHANGES_PUSH_EVENT
            )
        }
    }
}
