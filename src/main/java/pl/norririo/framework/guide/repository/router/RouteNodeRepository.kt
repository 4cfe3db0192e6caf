/*
 * Provides RouteNode entities from the guide database, read with the RouteNode converter it is
 * given.
 */
package pl.norririo.framework.guide.repository.router

import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.guide.repository.base.TreespotRepository
import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode

class RouteNodeRepository(converter: Converter<RouteNode>) : TreespotRepository<RouteNode>(converter)
