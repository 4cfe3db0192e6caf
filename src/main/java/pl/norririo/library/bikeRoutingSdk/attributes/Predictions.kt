/*
 * Holds four predicted values for a route, serialized under the snake_case keys given by
 * SerialName. The companion builds them from a duration and a distance by handing both to
 * PredictionsFactory.
 */
package pl.norririo.library.bikeRoutingSdk.attributes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.time.Duration
import pl.norririo.library.navigationEngine.foundRoute.attributes.RouteAttributes
import pl.norririo.library.units.distance.Distance

@Serializable
class Predictions(
    @SerialName("carbon_footprint_kg")
    val carbonFootprintKg: Double,
    @SerialName("fuel_savings_zl")
    val fuelSavingsZl: Double,
    @SerialName("burned_kcal_per_hour")
    val burnedKcalPerHour: Double,
    @SerialName("burned_pizza_pieces")
    val burnedPizzaPieces: Double
) {

    companion object {
        fun from(duration: Duration, distance: Distance): Predictions =
            PredictionsFactory(duration, distance).create()

        /**
         * Reads only duration and distance from the attributes and forwards them to the overload
         * above, so equal inputs give equal predictions.
         */
        fun from(attributes: RouteAttributes): Predictions =
            from(attributes.duration, attributes.distance)
    }
}
