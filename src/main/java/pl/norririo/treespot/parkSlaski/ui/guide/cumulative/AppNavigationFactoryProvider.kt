/*
 * Resolves an AppNavigationFactory on demand from Koin's root scope. The component callbacks are
 * used only to reach the Koin instance, and the stored qualifier and parameter definition are
 * passed on unchanged.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.cumulative

import android.content.ComponentCallbacks
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import pl.norririo.treespot.commonModel.app.AppNavigationFactory

class AppNavigationFactoryProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: ParametersDefinition?
) : Lambda<AppNavigationFactory>(0), Function0<AppNavigationFactory> {
    override fun invoke(): AppNavigationFactory {
        // The root-scope lookup runs again on every invoke. A null qualifier or null parameter
        // definition goes to Koin as is.
        return this.callbacks.getKoin()
            ._scopeRegistry
            .rootScope
            .get(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(AppNavigationFactory::class.java), this.qualifier, this.function)
    }
}
