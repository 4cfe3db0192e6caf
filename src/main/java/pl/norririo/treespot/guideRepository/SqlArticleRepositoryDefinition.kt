/*
 * Koin definition building a SqlArticleRepository over the loader resolved through the
 * TreespotDatabaseManager qualifier, not by type.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.definition.Definition
import org.koin.core.qualifier.named
import pl.norririo.treespot.guideRepository.article.SqlArticleRepository

internal val SqlArticleRepositoryDefinition: Definition<SqlArticleRepository> = {
    SqlArticleRepository(simpleLoader = get(qualifier = named("TreespotDatabaseManager")))
}
