/*
 * Koin definition creating a TreespotFavouritesRepository with no constructor arguments, so it
 * makes no container lookups.
 */
package pl.norririo.treespot.guideRepository

import org.koin.core.definition.Definition
import pl.norririo.treespot.guideRepository.favourites.TreespotFavouritesRepository

internal val TreespotFavouritesRepositoryDefinition: Definition<TreespotFavouritesRepository> = { TreespotFavouritesRepository() }
