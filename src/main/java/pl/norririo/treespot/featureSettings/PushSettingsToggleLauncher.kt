/*
 * Starts PushSettingsChangeTask in a new coroutine on the caller's scope and returns at once,
 * without waiting for the subscription change to finish.
 */
package pl.norririo.treespot.featureSettings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PushSettingsToggleLauncher(
    private val isChecked: Boolean,
    private val fragment: SettingsFragment
) {

    operator fun invoke(scope: CoroutineScope) {
        scope.launch {
            PushSettingsChangeTask(
                isChecked = isChecked,
                fragment = fragment
            ).invoke()
        }
    }
}
