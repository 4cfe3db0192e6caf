/*
 * Creates a RouteInformationViewModel for Koin, passing CoroutinePermissions.instance positionally
 * as its only argument; nothing is resolved from the scope, and the definition parameters are
 * ignored.
 */
package pl.norririo.treespot.componentMap.moduleConfiguration

import com.github.coneys.coroutinePermission.CoroutinePermissions
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.norririo.treespot.componentMap.routeInformation.RouteInformationViewModel

object RouteInformationViewModelDefinition: (Scope, DefinitionParameters) -> RouteInformationViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RouteInformationViewModel {
        return RouteInformationViewModel(
            CoroutinePermissions.instance
        )
    }

}
