/*
 * Koin definition assembling an EventBridgeRepository from four repositories, each resolved by
 * type alone; a missing binding makes the lookup throw when this runs.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.definition.Definition
import pl.norririo.treespot.guideRepository.item.EventBridgeRepository

internal val EventBridgeRepositoryDefinition: Definition<EventBridgeRepository> = {
    EventBridgeRepository(
        itemMultimediaRepository = get(),
        categoryRepository = get(),
        placeRepository = get(),
        parameterRepository = get()
    )
}
