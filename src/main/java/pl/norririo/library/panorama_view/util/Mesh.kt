package pl.norririo.library.panorama_view.util

import android.content.Context
import android.graphics.drawable.Drawable
import kotlin.math.min

/**
 * A triangle mesh read from a Wavefront OBJ raw resource (`v`, `vt` and `f` lines, polygons split
 * into fans), as flat arrays with three position floats and two texture floats for every corner.
 */
internal class Mesh(val positions: FloatArray, val textureCoordinates: FloatArray) {

    val cornerCount get() = positions.size / 3

    companion object {
        private val WHITESPACE = Regex("\\s+")

        fun read(context: Context, resource: Int): Mesh {
            val vertices = ArrayList<Float>()
            val textures = ArrayList<Float>()
            val positions = ArrayList<Float>()
            val textureCoordinates = ArrayList<Float>()
            context.resources.openRawResource(resource).bufferedReader().useLines { lines ->
                lines.forEach { line ->
                    val parts = line.trim().split(WHITESPACE)
                    when (parts[0]) {
                        "v" -> (1..3).forEach { vertices += parts[it].toFloat() }
                        "vt" -> (1..2).forEach { textures += parts[it].toFloat() }
                        "f" -> {
                            val corners = parts.drop(1).map { it.split('/') }
                            for (i in 1 until corners.size - 1) {
                                for (corner in listOf(corners[0], corners[i], corners[i + 1])) {
                                    val v = (corner[0].toInt() - 1) * 3
                                    val t = (corner[1].toInt() - 1) * 2
                                    positions += listOf(vertices[v], vertices[v + 1], vertices[v + 2])
                                    textureCoordinates += listOf(textures[t], textures[t + 1])
                                }
                            }
                        }
                    }
                }
            }
            return Mesh(positions.toFloatArray(), textureCoordinates.toFloatArray())
        }
    }
}

/**
 * The part of the mesh's texture height the image covers. A 2:1 (or taller) image covers it all;
 * a wider one still goes once around and covers proportionally less height, centred on the
 * horizon: 4:1 gives 0.5.
 */
internal fun Drawable.verticalCoverage(): Float =
    if (intrinsicWidth <= 0 || intrinsicHeight <= 0) 1f else min(1f, 2f * intrinsicHeight / intrinsicWidth)
