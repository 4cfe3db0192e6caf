package pl.norririo.treespot.commonModel.model.loader

import com.github.michaelbull.result.Result
import pl.norririo.treespot.commonModel.model.RouteInformation

/**
 * Where the map gets the route it shows. Implementations are @Serializable and registered in a
 * SerializersModule, so a loader travels in a Bundle to the map's activity.
 */
interface RouteInformationLoader {
    suspend fun load(): Result<RouteInformation, Error>

    class Error(val message: String)
}
