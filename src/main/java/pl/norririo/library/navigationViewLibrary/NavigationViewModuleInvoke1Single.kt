/*
 * Koin definition that constructs a new AppNavigationController and uses neither the scope nor the
 * parameters. Because it is registered with single, Koin creates it once and reuses that instance.
 */
package pl.norririo.library.navigationViewLibrary

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.norririo.library.navigationViewLibrary.controller.AppNavigationController

object NavigationViewModuleInvoke1Single : Function2<Scope, DefinitionParameters, AppNavigationController> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AppNavigationController {
        return AppNavigationController()
    }
}
