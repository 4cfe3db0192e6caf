package pl.norririo.library.navigationEngine.landmark

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.serializer.LatLngAltSerializer

/**
 * A command point of a route. Each one is the coordinate of its position, so it can be used
 * wherever a coordinate is expected. Serialized with its class name as type, as legacy.Landmark2
 * reads it.
 */
@Serializable
sealed class Landmark : LatLngAlt {
    abstract val position: LatLngAlt

    /**
     * A place of interest on the route, by its item id.
     */
    @Serializable
    data class Object(
        @Serializable(with = LatLngAltSerializer::class)
        override val position: LatLngAlt,
        val id: Int,
        val name: String,
    ) : Landmark(), LatLngAlt by position

    /**
     * A crossroads; angle is the way on in degrees, about 180 for straight on.
     */
    @Serializable
    data class Cross(
        @Serializable(with = LatLngAltSerializer::class)
        override val position: LatLngAlt,
        val angle: Double,
    ) : Landmark(), LatLngAlt by position

    /**
     * A turn, with the name of the street turned into when it has one.
     */
    @Serializable
    data class Turn(
        @Serializable(with = LatLngAltSerializer::class)
        override val position: LatLngAlt,
        @SerialName("turn_type")
        val turnType: TurnType,
        val name: String?,
    ) : Landmark(), LatLngAlt by position

    @Serializable
    data class Finish(
        @Serializable(with = LatLngAltSerializer::class)
        override val position: LatLngAlt,
    ) : Landmark(), LatLngAlt by position

    @Serializable
    data class Attraction(
        @Serializable(with = LatLngAltSerializer::class)
        override val position: LatLngAlt,
        val name: String,
    ) : Landmark(), LatLngAlt by position
}
