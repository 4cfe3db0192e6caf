/*
 * Koin definition function that builds a DatabasePriceRepository and ignores the definition
 * parameters it is given.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import pl.norririo.treespot.guideRepository.price.DatabasePriceRepository

private object DatabasePriceRepositoryFactory :
    (Scope, DefinitionParameters) -> DatabasePriceRepository {
    override fun invoke(scope: Scope, it: DefinitionParameters): DatabasePriceRepository {
        // The database manager is looked up by the name qualifier, not by type alone.
        return DatabasePriceRepository(scope.get(named("TreespotDatabaseManager")))
    }
}
