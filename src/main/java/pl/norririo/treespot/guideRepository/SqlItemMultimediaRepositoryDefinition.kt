/*
 * Koin definition building a SqlItemMultimediaRepository over the loader resolved through the
 * TreespotDatabaseManager qualifier, not by type.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.definition.Definition
import org.koin.core.qualifier.named
import pl.norririo.treespot.guideRepository.multimedia.SqlItemMultimediaRepository

internal val SqlItemMultimediaRepositoryDefinition: Definition<SqlItemMultimediaRepository> = {
    SqlItemMultimediaRepository(simpleLoader = get(qualifier = named("TreespotDatabaseManager")))
}
