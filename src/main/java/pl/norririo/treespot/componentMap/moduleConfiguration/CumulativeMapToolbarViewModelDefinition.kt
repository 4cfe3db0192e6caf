/*
 * Supplies Koin with a new CumulativeMapToolbarViewModel on each call; it needs nothing from the
 * scope, and any definition parameters passed at injection time are ignored.
 */
package pl.norririo.treespot.componentMap.moduleConfiguration

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.norririo.treespot.componentMap.cumulative.toolbar.CumulativeMapToolbarViewModel

object CumulativeMapToolbarViewModelDefinition: (Scope, DefinitionParameters) -> CumulativeMapToolbarViewModel {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CumulativeMapToolbarViewModel {
        return CumulativeMapToolbarViewModel()
    }

}
