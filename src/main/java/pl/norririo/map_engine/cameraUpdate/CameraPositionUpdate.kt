package pl.norririo.map_engine.cameraUpdate

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.bounds.MapBounds

sealed class CameraPositionUpdate(
) {

    abstract val animate: Boolean

    data class ToPointZoom(
        val latLng: LatLng, // point to where move and center camera view
        val zoom: Double? = null, // not necessary, if not set is applied current zoom of camera
        override val animate: Boolean = false, // set if there should by animation, it is sometimes wanted to apply as false, in case of multiple changes applied subsequentially
        val tilt: Double? = null, // digits from 0.0 to 90.0 tilt angle
        val bearing: Double? = null, // digits from 0.0 to 360.0, 0 par default is north
        val dontZoomOut: Boolean = true, // if true camera zoom wont change when current zoom is bigger than zoom in this object
    ) : CameraPositionUpdate()

    /**
     * Same attributes as ToPointZoom, but with no target point, so the centre is not given.
     */
    data class WithAttributes(
        override val animate: Boolean = false,
        val zoom: Double? = null,
        val tilt: Double? = null,
        val bearing: Double? = null,
        val dontZoomOut: Boolean = true,
    ) : CameraPositionUpdate()

    data class ToPoint(
        val latLng: LatLng, // point to where move and center camera view
        override val animate: Boolean = false, // set if there should by animation, it is sometimes wanted to apply as false, in case of multiple changes applied subsequentially
    ) : CameraPositionUpdate()

    data class ToPointList(
        val points: List<LatLng>,  // all points to cover with camera frame
        val padding: Int = 0,  // extra area around cameraBounds

        override val animate: Boolean = false, // set if there should by animation, it is sometimes wanted to apply as false, in case of multiple changes applied subsequentially
    ) : CameraPositionUpdate() {
        // Computed on first access and then reused; it derives from points, so equals and hashCode
        // leave it out.
        val bounds: MapBounds? by lazy {
            MapBounds.from(points)
        }

        // Point order does not matter: lists holding the same points, with duplicates counted, are
        // equal.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToPointList) return false

            if (!equalsIgnorePosition(points, other.points)) return false
            if (padding != other.padding) return false
            if (animate != other.animate) return false

            return true
        }

        override fun hashCode(): Int {
            // Hash the sorted list so reordered but equal lists hash alike, as equals requires.
            var result = points.sorted().hashCode()
            result = 31 * result + padding
            result = 31 * result + animate.hashCode()
            return result
        }
    }

    data class ToPointListCustomPadding(
        val points: List<LatLng>,  // all points to cover with camera frame
        val paddingLeft: Int = 0,  // extra area around cameraBounds leftSide
        val paddingTop: Int = 0,  // extra area around cameraBounds topSide
        val paddingRight: Int = 0,  // extra area around cameraBounds rightSide
        val paddingBottom: Int = 0,  // extra area around cameraBounds bottomSide

        override val animate: Boolean = false, // set if there should by animation, it is sometimes wanted to apply as false, in case of multiple changes applied subsequentially
    ) : CameraPositionUpdate() {
        val bounds: MapBounds? by lazy {
            MapBounds.from(points)
        }

        /**
         * Same order-independent rule as ToPointList, also comparing all four paddings.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToPointListCustomPadding) return false

            if (!equalsIgnorePosition(points, other.points)) return false
            if (paddingLeft != other.paddingLeft) return false
            if (paddingTop != other.paddingTop) return false
            if (paddingRight != other.paddingRight) return false
            if (paddingBottom != other.paddingBottom) return false
            if (animate != other.animate) return false

            return true
        }

        override fun hashCode(): Int {
            // Sorted for the same reason as in ToPointList, keeping hashCode consistent with
            // equals.
            var result = points.sorted().hashCode()
            result = 31 * result + paddingLeft
            result = 31 * result + paddingTop
            result = 31 * result + paddingRight
            result = 31 * result + paddingBottom
            result = 31 * result + animate.hashCode()
            return result
        }
    }

    /**
     * equality of CameraUpdate is not affected by indexes
     */
    protected fun equalsIgnorePosition(
        points: List<LatLng>,
        other: List<LatLng>,
    ): Boolean {
        // Lists of different size cannot match, so this skips sorting both.
        if (points.size != other.size) return false
        if (points.sorted() != other.sorted()) return false
        return true
    }

    /**
     * Both sorts are stable, so the result is ordered by longitude, ties by latitude:
     * (2,1),(1,1),(0,0) becomes (0,0),(1,1),(2,1).
     */
    protected fun List<LatLng>.sorted() = sortedBy { it.latitude }.sortedBy { it.longitude }

    /**
     * Points become LatLngAlt built from latitude and longitude only.
     */
    protected fun MapBounds.Factory.from(points: List<LatLng>) = from(points.map {
        LatLngAlt.create(it.latitude, it.longitude)
    })
}
