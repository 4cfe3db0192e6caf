package pl.norririo.treespot.savedTripsRepository

import androidx.lifecycle.LiveData
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.guideCommon.item.ItemId

/**
 * The routes the user saved. Routes known by id are looked up and removed by their park trip id.
 */
interface SavedTripsRepository {
    fun observeSavedRoutes(): LiveData<List<RouteInformation>>
    suspend fun getFullRoutes(): List<RouteInformation>
    suspend fun addFullRoute(route: RouteInformation): ItemId
    suspend fun getFullRoute(routeId: ItemId): RouteInformation?
    suspend fun getFullRoute(uuid: String): RouteInformation?
    suspend fun removeRoute(route: RouteInformation)
    suspend fun removeRouteById(routeId: ItemId)
    suspend fun removeRouteByUUID(uuid: String)
}
