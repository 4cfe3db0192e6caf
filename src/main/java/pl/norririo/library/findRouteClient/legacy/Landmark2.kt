/*
 * Decodes landmark data into a sealed set of variants and converts each one into the navigation
 * engine's Landmark. The serial names reuse the engine's Landmark class names, so
 * kotlinx.serialization can pick the subclass by its type discriminator. Every variant implements
 * LatLngAlt by delegating to its position, so it can be used directly as a coordinate.
 */
package pl.norririo.library.findRouteClient.legacy

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.serializer.LatLngAltSerializer
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.landmark.TurnType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
sealed class Landmark2 : LatLngAlt {
    abstract val position: LatLngAlt

    // Not serialized; always null after deserialization.
    @Transient
    var tag: Any? = null

    /**
     * The when needs no else branch because the class is sealed, so adding a subclass requires a
     * branch here. Each field is copied one-to-one, and tag is dropped.
     */
    fun toLandmark() = when (this) {
        is Attraction -> Landmark.Attraction(position, name)
        is Cross -> Landmark.Cross(position, angle)
        is Finish -> Landmark.Finish(position)
        is Object -> Landmark.Object(position, id, name)
        is Turn -> Landmark.Turn(position, turnType, name)
    }

    /**
     * Serial names must stay equal to the engine's class names; changing one stops existing data
     * from decoding into that variant.
     */
    @Serializable
    @SerialName("pl.norririo.library.navigationEngine.landmark.Landmark.Object")
    data class Object(
        @Serializable(with = LatLngAltSerializer::class)
        override val position: LatLngAlt,
        val id: Int,
        val name: String,
    ) : Landmark2(), LatLngAlt by position

    @Serializable
    @SerialName("pl.norririo.library.navigationEngine.landmark.Landmark.Cross")
    data class Cross(
        @Serializable(with = LatLngAltSerializer::class)
        override val position: LatLngAlt,
        val angle: Double,
    ) : Landmark2(), LatLngAlt by position

    /**
     * The turn type is read from the turn_type key. A null name stays null in the Landmark.Turn.
     */
    @Serializable
    @SerialName("pl.norririo.library.navigationEngine.landmark.Landmark.Turn")
    data class Turn(
        @Serializable(with = LatLngAltSerializer::class)
        override val position: LatLngAlt,
        @SerialName("turn_type")
        val turnType: TurnType,
        val name: String?,
    ) : Landmark2(), LatLngAlt by position

    @Serializable
    @SerialName("pl.norririo.library.navigationEngine.landmark.Landmark.Finish")
    data class Finish(
        @Serializable(with = LatLngAltSerializer::class)
        override val position: LatLngAlt,
    ) : Landmark2(), LatLngAlt by position

    @Serializable
    @SerialName("pl.norririo.library.navigationEngine.landmark.Landmark.Attraction")
    data class Attraction(
        @Serializable(with = LatLngAltSerializer::class)
        override val position: LatLngAlt,
        val name: String,
    ) : Landmark2(), LatLngAlt by position
}
