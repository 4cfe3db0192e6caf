/*
 * Checks that RecalculatePointPosition turns fractions of an image's width and height into points
 * on the sphere mesh read from R.raw.sphere, and that GameRenderer reports only the markers in
 * front of its camera. The helpers build blank bitmaps of a chosen size and compare only the
 * direction of a returned point, never its length. In the renderer test a listener collects
 * reported positions by marker name. updateMarkers is then called once with the renderer's own
 * model-view-projection, and the test checks what was reported.
 */
package pl.norririo.library.panorama_view

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.library.panorama_view.model.Marker
import pl.norririo.library.panorama_view.model.Position
import pl.norririo.library.panorama_view.model.raw.BaseRawMarker
import pl.norririo.library.panorama_view.model.raw.RawMarker
import pl.norririo.library.panorama_view.util.RecalculatePointPosition
import pl.norririo.library.panorama_view.viewer.GameRenderer
import kotlin.math.PI
import kotlin.math.sin
import kotlin.math.sqrt

@RunWith(RobolectricTestRunner::class)
class PanoramaMarkerPositionTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun image(width: Int, height: Int) =
        BitmapDrawable(context.resources, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))

    /**
     * Scales the point to unit length, so assertions compare where on the sphere it lies whatever
     * the mesh radius; a point at the origin would divide by zero and give NaN components.
     */
    private fun direction(position: Position): List<Double> {
        val length = sqrt((position.x * position.x + position.y * position.y + position.z * position.z).toDouble())
        return listOf(position.x / length, position.y / length, position.z / length)
    }

    /**
     * Checks each axis with a 0.01 tolerance; zip stops at the shorter list, so expected needs all
     * three components for every axis to be checked.
     */
    private fun assertDirection(expected: List<Double>, position: Position) =
        direction(position).zip(expected).forEach { (actual, wanted) -> assertEquals(wanted, actual, 0.01) }

    @Test
    fun markersLandOnTheSphereWhereTheirImagePointIsDrawn() {
        // A 400 by 200 image has the 2:1 shape that, by this test's expectations, wraps the whole
        // sphere: width spans 360° and height 180°.
        val positions = RecalculatePointPosition(context, image(400, 200), R.raw.sphere)

        // A quarter across the image on its horizon is 90° to the right of the start.
        assertDirection(listOf(1.0, 0.0, 0.0), positions.calculateByScale(0.25, 0.5))
        // A point a tenth from the image top is 72° up; between mesh vertices it stays on the surface.
        val marker = Marker("Planetarium", 0.13, 0.1)
        val up = positions.calculateByScale(marker.x, marker.reversedY)
        // 72° is 0.4π radians, so the y component of the unit direction must be sin(0.4π), about
        // 0.951.
        assertEquals(sin(0.4 * PI), direction(up)[1], 0.01)
        // The length is expected to stay about 1, the sphere's radius, within a looser 0.02
        // because the point is interpolated between vertices.
        assertEquals(1.0, sqrt((up.x * up.x + up.y * up.y + up.z * up.z).toDouble()), 0.02)
    }

    @Test
    fun aWideImageCoversLessOfTheSphereHeight() {
        // 4:1 covers half the height: three quarters up the image is 22.5° above the horizon.
        val position = RecalculatePointPosition(context, image(800, 200), R.raw.sphere).calculateByScale(0.5, 0.75)
        // The y component of the unit direction for 22.5° (π/8) is sin(π/8), about 0.383.
        assertEquals(sin(PI / 8), direction(position)[1], 0.01)
    }

    @Test
    fun rendererReportsMarkersAheadAndHidesThoseBehind() {
        val positions = RecalculatePointPosition(context, image(400, 200), R.raw.sphere)
        // North a quarter across the image (PanoramaView turns offset 0.25 into 270°) is straight
        // ahead of a device held upright facing north.
        val renderer = GameRenderer(context, R.raw.sphere, image(400, 200), northRotation = 270)
        // 0.25 and 0.75 on the horizon are half the image apart, which is 180° around the sphere,
        // so these two markers lie in opposite directions.
        val ahead = BaseRawMarker("ahead", positions.calculateByScale(0.25, 0.5))
        val behind = BaseRawMarker("behind", positions.calculateByScale(0.75, 0.5))
        renderer.rawMarkers = listOf(ahead, behind)
        val reported = mutableMapOf<String, FloatArray>()
        // The listener overwrites by name, so a marker reported more than once keeps only its last
        // position.
        renderer.updatePosListener = object : GameRenderer.OnUpdatePosListener {
            override fun updatePos(pos: FloatArray, rawMarker: RawMarker, scale: Float) {
                reported[rawMarker.name] = pos
            }

            // Runs each runnable at once on the calling thread, so anything the renderer passes
            // through execute is done before updateMarkers returns.
            override fun execute(runnables: List<Runnable>) = runnables.forEach { it.run() }
        }

        renderer.updateMarkers(renderer.modelViewProjection())

        // Only the marker in front is reported, and its x and y are both 0 within 1e-3, the centre
        // of the view.
        assertEquals(setOf("ahead"), reported.keys)
        assertEquals(0f, reported.getValue("ahead")[0], 1e-3f)
        assertEquals(0f, reported.getValue("ahead")[1], 1e-3f)
    }
}
