/*
 * Fetches SynchronizationPreferences from Koin's root scope on demand, exposed as a function so it
 * can be passed to code that resolves lazily. Construction does no lookup.
 */
package pl.norririo.treespot.featureSettings

import android.content.ComponentCallbacks

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences

internal class SynchronizationPreferencesProvider(
    callbacks: ComponentCallbacks,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
) : () -> SynchronizationPreferences {

    private val callbacks = callbacks

    private val qualifier = qualifier

    private val parameters = parameters

    /**
     * Each invocation goes back to the root scope with the stored qualifier and parameters, so an
     * absent definition surfaces only at this point.
     */
    override operator fun invoke(): SynchronizationPreferences {
        return callbacks
            .getKoin()
            ._scopeRegistry
            .rootScope
            .get<SynchronizationPreferences>(
                qualifier,
                parameters
            )
    }
}
