/*
 * Loads a saved route by its RouteIdentity through a RouteInformationRepository that is fetched
 * from Koin on each call, and wraps the outcome in a Result. Any Throwable, including a failed
 * Koin lookup, becomes an Err with one fixed message, so the exception never reaches the caller.
 */
package pl.norririo.treespot.componentMap.routeInformation

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import kotlinx.serialization.Serializable
import org.koin.core.KoinComponent
import org.koin.core.get
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.commonModel.model.loader.RouteInformationLoader
import pl.norririo.treespot.savedTripsRepository.routeInformation.RouteInformationRepository

/**
 * Only identifier is part of the serialized form. The repository is not a property, so it is
 * looked up fresh in every load.
 */
@Serializable
class SavedRouteInformationLoader(val identifier: RouteIdentity) : RouteInformationLoader, KoinComponent {
    override suspend fun load(): Result<RouteInformation, RouteInformationLoader.Error> {
        return try {
            val repository: RouteInformationRepository = get()
            Ok(repository.loadTripFromSavedTrips(identifier))
        } catch (e: Throwable) {
            Err(RouteInformationLoader.Error("Nie udało się załadować trasy"))
        }
    }
}
