/*
 * Defers looking up a SubscribeHelper in Koin's root scope behind a function object, storing the
 * qualifier and parameters until invoke runs.
 */
package pl.norririo.treespot.featureSettings

import android.content.ComponentCallbacks

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class SubscribeHelperProvider(
    callbacks: ComponentCallbacks,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
) : () -> SubscribeHelper {

    private val callbacks = callbacks

    private val qualifier = qualifier

    private val parameters = parameters

    /**
     * The lookup repeats on every call and throws if Koin has no matching definition.
     */
    override operator fun invoke(): SubscribeHelper {
        return callbacks
            .getKoin()
            ._scopeRegistry
            .rootScope
            .get<SubscribeHelper>(
                qualifier,
                parameters
            )
    }
}
