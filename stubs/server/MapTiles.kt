/*
 * Stand-in for the map tile server (http://maps.example:8091/styles/basic-preview/{z}/{x}/{y}@2x.png),
 * which cannot be had here: each tile is drawn when asked for, a flat land colour with a grid line
 * along its top and left edges, so the tiles' borders show on the map.
 */
package stubs.server

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

class MapTiles {

    fun register(router: Router) {
        router.get("styles/basic-preview/{z}/{x}/{y}@2x.png") { request ->
            val (z, x, y) = listOf("z", "x", "y").map { request.params.getValue(it).toInt() }
            if (z !in 0..22 || x !in 0 until (1 shl z) || y !in 0 until (1 shl z)) {
                Response.message(404, "No tile $z/$x/$y")
            } else {
                Response(200, "image/png", tile(512))
            }
        }
    }

    /** A [size]×[size] RGB PNG. */
    fun tile(size: Int): ByteArray {
        val pixels = ByteArrayOutputStream()
        fun row(grid: Boolean) = ByteArray(1 + size * 3).also { row ->
            for (column in 0 until size) (if (grid || column < GRID_WIDTH) GRID else LAND).copyInto(row, 1 + column * 3)
        }
        val gridRow = row(true)
        val landRow = row(false)
        DeflaterOutputStream(pixels).use { out ->
            for (row in 0 until size) out.write(if (row < GRID_WIDTH) gridRow else landRow)
        }
        val png = ByteArrayOutputStream()
        val data = DataOutputStream(png)
        data.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
        fun chunk(type: String, body: ByteArray) {
            data.writeInt(body.size)
            val typed = type.toByteArray() + body
            data.write(typed)
            data.writeInt(CRC32().apply { update(typed) }.value.toInt())
        }
        val header = ByteArrayOutputStream()
        DataOutputStream(header).apply { writeInt(size); writeInt(size); write(byteArrayOf(8, 2, 0, 0, 0)) }
        chunk("IHDR", header.toByteArray())
        chunk("IDAT", pixels.toByteArray())
        chunk("IEND", ByteArray(0))
        return png.toByteArray()
    }

    companion object {
        const val GRID_WIDTH = 2
        val LAND = byteArrayOf(0xE8.toByte(), 0xEE.toByte(), 0xD8.toByte())
        val GRID = byteArrayOf(0xB8.toByte(), 0xC2.toByte(), 0xA8.toByte())
    }
}
