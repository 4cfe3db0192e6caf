/*
 * Builds a MapModifiersViewModel for Koin, resolving its parameter repository and its modifier
 * representation repository from the scope by constructor type; the definition parameters are not
 * used.
 */
package pl.norririo.treespot.componentMap.moduleConfiguration

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.norririo.treespot.guideModel.map.MapModifiersViewModel

object MapModifiersViewModelDefinition: (Scope, DefinitionParameters) -> MapModifiersViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MapModifiersViewModel {
        return MapModifiersViewModel(
            parameterRepository = scope.get(),
            modifierRepresentationRepository = scope.get()
        )
    }

}
