/*
 * Koin definition function that builds a TreespotModifierRepresentationRepository and ignores the
 * definition parameters.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.norririo.treespot.guideRepository.modifier.TreespotModifierRepresentationRepository

private object TreespotModifierRepresentationRepositoryFactory :
    (Scope, DefinitionParameters) -> TreespotModifierRepresentationRepository {
    override fun invoke(
        scope: Scope,
        it: DefinitionParameters
    ): TreespotModifierRepresentationRepository {
        // Both dependencies are resolved from the scope by the types the constructor declares,
        // without qualifiers.
        return TreespotModifierRepresentationRepository(scope.get(), scope.get())
    }
}
