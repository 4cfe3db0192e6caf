/*
 * Loads a route by its ItemId from the repository's Treespot source, obtaining
 * RouteInformationRepository from Koin on each call and returning a Result. Any Throwable raised
 * during the lookup or the loading becomes an Err with one fixed message.
 */
package pl.norririo.treespot.componentMap.routeInformation

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import kotlinx.serialization.Serializable
import org.koin.core.KoinComponent
import org.koin.core.get
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.commonModel.model.loader.RouteInformationLoader
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.savedTripsRepository.routeInformation.RouteInformationRepository

/**
 * Only itemId is part of the serialized form. The repository is resolved at load time, not stored.
 */
@Serializable
class TreespotRouteInformationLoader(val itemId: ItemId) : RouteInformationLoader, KoinComponent {
    override suspend fun load(): Result<RouteInformation, RouteInformationLoader.Error> {
        return try {
            val repository: RouteInformationRepository = get()
            Ok(repository.loadTripFromTreespot(itemId))
        } catch (e: Throwable) {
            Err(RouteInformationLoader.Error("Nie udało się załadować trasy"))
        }
    }
}
