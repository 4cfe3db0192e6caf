/*
 * Builds the FindRouteTopPanelViewModel for Koin from a location provider and a search engine. The
 * location provider is a new AndroidLocationProvider made on every call, using
 * LocationRequests.fastLocationRequest and the shared CoroutinePermissions.instance.
 */
package pl.norririo.treespot.componentMap.moduleConfiguration

import com.github.coneys.coroutinePermission.CoroutinePermissions
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteTopPanelViewModel
import pl.norririo.library.findRoutePanelUiLibrary.userLocationProvider.AndroidLocationProvider
import pl.norririo.treespot.commonModel.LocationRequests

object FindRouteTopPanelViewModelDefinition : (Scope, DefinitionParameters) -> FindRouteTopPanelViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FindRouteTopPanelViewModel {
        return FindRouteTopPanelViewModel(
            userLocationProvider = AndroidLocationProvider(
                locationRequest = LocationRequests.fastLocationRequest,
                permissionsController = CoroutinePermissions.instance
            ),
            searchEngine = scope.get(
                qualifier = named("map")
            )
        )
    }

}
