package pl.norririo.library.latLngAlt.tile

import kotlin.jvm.JvmInline

import kotlinx.serialization.Serializable

import pl.norririo.library.latLngAlt.serializer.tile.TileSerializer

@Serializable(with = TileSerializer::class)
data class Tile(
    val x: Number,
    val y: Number,
    val zoom: Zoom
) {
    @JvmInline
    value class Number(val value: Int) {
        init {
            // Negative values throw IllegalStateException; numbering starts at 0, as TileFinder counts.
            check(value >= 0)
        }
    }

    @JvmInline
    value class Zoom(val value: Int) {
        init {
            // Zoom 0, the whole world in one tile, is accepted too.
            check(value >= 0)
        }
    }

    override fun toString(): String {
        return "Tile x = ${x.value} y = ${y.value} zoom = ${zoom.value}"
    }
}
