/*
 * Koin view model definition that creates NavigationViewModel from the shared CoroutinePermissions
 * instance and the NavigationController resolved from the scope. It ignores the definition
 * parameters, so callers cannot supply arguments for this view model.
 */
package pl.norririo.library.navigationViewLibrary

import com.github.coneys.coroutinePermission.CoroutinePermissions
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.norririo.library.navigationViewLibrary.controller.NavigationController

object NavigationViewModuleInvoke1Factory : Function2<Scope, DefinitionParameters, NavigationViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): NavigationViewModel {
        return NavigationViewModel(CoroutinePermissions.instance, scope.get<NavigationController>())
    }
}
