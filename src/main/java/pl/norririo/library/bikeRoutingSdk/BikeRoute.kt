/*
 * Holds one bike route's trace, attributes, predictions, landmarks and type string, and converts
 * it to and from JSON text. Both directions go through the shared Serialization.commonJson
 * instance, so encoding and decoding use the same settings.
 */
package pl.norririo.library.bikeRoutingSdk

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import pl.norririo.library.bikeRoutingSdk.attributes.Predictions
import pl.norririo.library.kotlinUtils.serialization.Serialization
import pl.norririo.library.navigationEngine.foundRoute.attributes.RouteAttributes
import pl.norririo.library.navigationEngine.foundRoute.trace.Trace
import pl.norririo.library.navigationEngine.landmark.Landmark

@Serializable
data class BikeRoute(
    val trace: Trace,
    val attributes: RouteAttributes,
    val predictions: Predictions,
    val landmarks: List<Landmark> = emptyList(),
    val type: String,
) {

    companion object {
        /**
         * Decoding throws a serialization exception on malformed or mismatched JSON; landmarks
         * falls back to an empty list when the key is absent.
         */
        fun fromJson(json: String): BikeRoute = Serialization.commonJson.decodeFromString(json)
    }

    fun asJson(): String = Serialization.commonJson.encodeToString(this)
}
