package pl.norririo.framework.guide.repository.base

import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.baseEntity.IdentifiableEntity

/**
 * A repository of the guide database.
 */
abstract class TreespotRepository<T : IdentifiableEntity>(converter: Converter<T>) :
    Repository<T>(converter, TreespotDatabaseManager)
