/*
 * Resolves a BackgroundTaskExecutor from Koin's root scope only when invoked, packaged as a
 * function object so the lookup can be handed around and deferred. The constructor just stores its
 * three arguments.
 */
package pl.norririo.treespot.featureSettings

import android.content.ComponentCallbacks

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor

internal class BackgroundTaskExecutorProvider(
    callbacks: ComponentCallbacks,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
) : () -> BackgroundTaskExecutor {

    private val callbacks = callbacks

    private val qualifier = qualifier

    private val parameters = parameters

    /**
     * Every call repeats the lookup with the stored qualifier and parameters, so a missing
     * definition fails here, not at construction.
     */
    override operator fun invoke(): BackgroundTaskExecutor {
        return callbacks
            .getKoin()
            ._scopeRegistry
            .rootScope
            .get<BackgroundTaskExecutor>(
                qualifier,
                parameters
            )
    }
}
