/*
 * Launches PushSettingsUpdateTask with the stored flag and fragment in a new coroutine on the
 * given scope, returning immediately rather than awaiting it.
 */
package pl.norririo.treespot.featureSettings

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PushSettingsToggleScope(
    private val isChecked: Boolean,
    private val fragment: SettingsFragment
) {

    operator fun invoke(scope: CoroutineScope) {
        scope.launch {
            PushSettingsUpdateTask(
                isChecked = isChecked,
                fragment = fragment
            ).invoke()
        }
    }
}
