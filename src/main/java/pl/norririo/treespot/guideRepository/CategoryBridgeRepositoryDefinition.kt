/*
 * Koin definition for a CategoryBridgeRepository that needs nothing resolved from the container.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.definition.Definition
import pl.norririo.treespot.guideRepository.category.CategoryBridgeRepository

internal val CategoryBridgeRepositoryDefinition:Definition<CategoryBridgeRepository> = {
    CategoryBridgeRepository()
}
