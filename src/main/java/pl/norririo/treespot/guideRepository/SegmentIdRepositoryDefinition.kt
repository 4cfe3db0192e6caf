/*
 * Koin definition for a SegmentIdRepository: the router and trip repository are resolved by type,
 * and the loader by the TreespotDatabaseManager qualifier.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.definition.Definition
import org.koin.core.qualifier.named
import pl.norririo.treespot.guideRepository.segment.ids.SegmentIdRepository

internal val SegmentIdRepositoryDefinition: Definition<SegmentIdRepository> = {
    SegmentIdRepository(
        treespotRouter = get(),
        tripRepository = get(),
        simpleLoader = get(qualifier = named("TreespotDatabaseManager"))
    )
}
