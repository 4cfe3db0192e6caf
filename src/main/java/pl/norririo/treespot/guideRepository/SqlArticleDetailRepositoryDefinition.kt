/*
 * Koin definition for a SqlArticleDetailRepository, combining the multimedia repository resolved
 * by type with the loader bound under the TreespotDatabaseManager qualifier.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.definition.Definition
import org.koin.core.qualifier.named
import pl.norririo.treespot.guideRepository.article.SqlArticleDetailRepository

internal val SqlArticleDetailRepositoryDefinition: Definition<SqlArticleDetailRepository> = {
    SqlArticleDetailRepository(
        itemMultimediaRepository = get(),
        simpleLoader = get(qualifier = named("TreespotDatabaseManager"))
    )
}
