package pl.norririo.library.panorama_view.util

import android.content.Context
import android.graphics.drawable.Drawable
import pl.norririo.library.panorama_view.model.Position

/**
 * Finds where on the panorama mesh a point of the image is drawn, so a marker given in image
 * fractions sits over its spot of the photo.
 */
class RecalculatePointPosition(context: Context, drawable: Drawable, objectResource: Int) {

    private val mesh = Mesh.read(context, objectResource)
    private val coverage = drawable.verticalCoverage()

    /**
     * [x] and [y] are fractions of the image's width and height, y counted from the bottom as the
     * mesh's texture coordinates are. The point is interpolated inside the triangle whose texture
     * area holds it, or comes nearest to holding it.
     */
    fun calculateByScale(x: Double, y: Double): Position {
        val u = x.toFloat()
        val v = (0.5 + (y - 0.5) * coverage).toFloat()
        val t = mesh.textureCoordinates
        var bestCorner = 0
        var bestWeights = floatArrayOf(1f, 0f, 0f)
        var bestWorst = -Float.MAX_VALUE
        for (corner in 0 until mesh.cornerCount step 3) {
            val u0 = t[corner * 2]; val v0 = t[corner * 2 + 1]
            val u1 = t[corner * 2 + 2]; val v1 = t[corner * 2 + 3]
            val u2 = t[corner * 2 + 4]; val v2 = t[corner * 2 + 5]
            val det = (v1 - v2) * (u0 - u2) + (u2 - u1) * (v0 - v2)
            if (det == 0f) continue
            // Barycentric weights of (u, v); all are >= 0 inside the triangle.
            val w0 = ((v1 - v2) * (u - u2) + (u2 - u1) * (v - v2)) / det
            val w1 = ((v2 - v0) * (u - u2) + (u0 - u2) * (v - v2)) / det
            val w2 = 1 - w0 - w1
            val worst = minOf(w0, w1, w2)
            if (worst > bestWorst) {
                bestWorst = worst
                bestCorner = corner
                bestWeights = floatArrayOf(w0, w1, w2)
                if (worst >= 0) break
            }
        }
        val p = mesh.positions
        val coordinates = FloatArray(3) { axis ->
            (0..2).fold(0f) { sum, i -> sum + bestWeights[i] * p[(bestCorner + i) * 3 + axis] }
        }
        return Position(coordinates[0], coordinates[1], coordinates[2])
    }
}
