/*
 * Adapts the database-level trip repository to the SavedTripsRepository interface. Each stored
 * FullTripDb is converted to a RouteInformation on the way out, and back to a FullTripDb on the
 * way in. Reads come either as a LiveData stream that is re-mapped on every emission, or as
 * one-shot suspend calls. Writes return the database id wrapped in an ItemId. Removal dispatches
 * on how the route is identified, by UUID or by numeric id.
 */
package pl.norririo.treespot.savedTripsRepository

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.savedTripsDatabase.TripsDbRepository
import pl.norririo.treespot.savedTripsRepository.model.toDbRoute
import pl.norririo.treespot.savedTripsRepository.model.toTripDetail

internal class TripsRepositoryController(private val tripsDbRepository: TripsDbRepository) :
    SavedTripsRepository {

    override fun observeSavedRoutes(): LiveData<List<RouteInformation>> {
        return tripsDbRepository.observeFullRoutes()
            .map {
                // The outer map transforms each LiveData emission, and this inner map converts
                // every row of that emitted list.
                it.map { fullTripDb ->
                    fullTripDb.toTripDetail()
                }
            }
    }

    override suspend fun getFullRoutes(): List<RouteInformation>{
        val list = tripsDbRepository.getFullRoutes()
        return list.map {
            it.toTripDetail()
        }
    }

    override suspend fun addFullRoute(route: RouteInformation): ItemId {
        val trip = route.toDbRoute()
        val id = tripsDbRepository.addFullRoute(trip)
        return ItemId(id)
    }

    override suspend fun getFullRoute(routeId: ItemId): RouteInformation? {
        val fullTripDb = tripsDbRepository.getFullRoute(routeId.rawValue)
        return fullTripDb?.toTripDetail()
    }

    override suspend fun getFullRoute(uuid: String): RouteInformation? {
        val fullTripDb = tripsDbRepository.getFullRoute(uuid)
        return fullTripDb?.toTripDetail()
    }

    override suspend fun removeRoute(route: RouteInformation) {
        val identifier = route.identifier
        // Identities other than UUID or Id fall into the empty branch, so removing such a route
        // does nothing.
        when(identifier){
            is RouteIdentity.UUID -> removeRouteByUUID(identifier.value)
            is RouteIdentity.Id -> removeRouteById(identifier.itemId)
            else -> {  }
        }
    }

    override suspend fun removeRouteById(routeId: ItemId) {
        tripsDbRepository.removeRouteById(routeId.rawValue)
    }

    override suspend fun removeRouteByUUID(uuid: String) {
        tripsDbRepository.removeRouteByUUID(uuid)
    }

}
