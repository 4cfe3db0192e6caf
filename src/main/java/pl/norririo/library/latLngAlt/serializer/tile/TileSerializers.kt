/*
 * The same surrogate scheme for Tile and DegreeTile. Wrapper values are unwrapped to plain ints
 * when writing and wrapped again in Tile.Number, Tile.Zoom, DegreeTile.Latitude and
 * DegreeTile.Longitude when reading. Decoded input therefore passes through the same constructors
 * as any other tile.
 */
package pl.norririo.library.latLngAlt.serializer.tile

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import pl.norririo.library.latLngAlt.tile.DegreeTile
import pl.norririo.library.latLngAlt.tile.Tile

@Serializable
private class TileSurrogate(val x: Int, val y: Int, val zoom: Int)

@Serializable
private class DegreeTileSurrogate(val latitude: Int, val longitude: Int)

/**
 * Writes a tile as {"x":..,"y":..,"zoom":..}; reading checks the numbers as [Tile] does.
 */
object TileSerializer : KSerializer<Tile> {
    override val descriptor: SerialDescriptor = TileSurrogate.serializer().descriptor

    /**
     * For example, Tile(Number(3), Number(5), Zoom(4)) is written as {"x":3,"y":5,"zoom":4}.
     */
    override fun serialize(encoder: Encoder, value: Tile) =
        encoder.encodeSerializableValue(TileSurrogate.serializer(), TileSurrogate(value.x.value, value.y.value, value.zoom.value))

    /**
     * Whatever the wrapper constructors throw on a number leaves deserialize unchanged.
     */
    override fun deserialize(decoder: Decoder): Tile =
        decoder.decodeSerializableValue(TileSurrogate.serializer())
            .let { Tile(Tile.Number(it.x), Tile.Number(it.y), Tile.Zoom(it.zoom)) }
}

/**
 * Writes a degree tile as {"latitude":..,"longitude":..}.
 */
object DegreeTileSerializer : KSerializer<DegreeTile> {
    override val descriptor: SerialDescriptor = DegreeTileSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: DegreeTile) = encoder.encodeSerializableValue(
        DegreeTileSurrogate.serializer(),
        DegreeTileSurrogate(value.latitude.value, value.longitude.value)
    )

    /**
     * Fields are matched by name, so the key order in the input does not matter.
     */
    override fun deserialize(decoder: Decoder): DegreeTile =
        decoder.decodeSerializableValue(DegreeTileSurrogate.serializer())
            .let { DegreeTile(DegreeTile.Latitude(it.latitude), DegreeTile.Longitude(it.longitude)) }
}
