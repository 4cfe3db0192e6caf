package library.admistad.pl.map_library.MapCutter

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.doOnLayout
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import library.admistad.pl.map_library.ControlledMapView.LifeCycleController
import library.admistad.pl.map_library.R
import pl.norririo.library.view_utils_library.dip

/**
 * A map with a square frame fixed in its middle: the user moves the map under the frame to pick
 * an area. Whenever the camera stops, the parent fragment or the activity (a [CallBack]) hears the
 * frame's corners, and the zoom when it changed.
 */
class CutterFragment : Fragment() {

    interface CallBack {
        fun onCameraZoomChanged(zoom: Float)

        fun onCoordinatesChanged(nw: LatLng, se: LatLng, ne: LatLng, sw: LatLng)
    }

    /** Whether the picked area is also drawn on the map, as a polygon under the frame. */
    enum class Drawing {
        NONE,
        SQUARE
    }

    class Builder(private val latitude: Double, private val longitude: Double) {
        private var drawing = Drawing.NONE
        private var tintColorRes = 0
        private var zoom = 12f
        private var drawableRes = 0

        fun drawSquareOnMap(drawing: Drawing) = apply { this.drawing = drawing }

        /** A colour resource the frame drawable is tinted with. */
        fun tintOnDrawable(colorRes: Int) = apply { tintColorRes = colorRes }

        fun mapZoom(zoom: Float) = apply { this.zoom = zoom }

        fun drawable(drawableRes: Int) = apply { this.drawableRes = drawableRes }

        fun build() = CutterFragment().apply {
            arguments = bundleOf(
                LATITUDE to latitude,
                LONGITUDE to longitude,
                DRAWING to drawing.name,
                TINT to tintColorRes,
                ZOOM to zoom,
                DRAWABLE to drawableRes
            )
        }
    }

    private companion object {
        const val LATITUDE = "latitude"
        const val LONGITUDE = "longitude"
        const val DRAWING = "drawing"
        const val TINT = "tint"
        const val ZOOM = "zoom"
        const val DRAWABLE = "drawable"
        const val CAMERA = "camera"
        const val FRAME_MARGIN_DP = 32
    }

    private val callBack: CallBack?
        get() = parentFragment as? CallBack ?: activity as? CallBack

    private var lastZoom: Float? = null
    private var lastCamera: CameraPosition? = null
    private var square: Polygon? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.map_cutter_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val arguments = requireArguments()
        val mapView: ControlledMapView = view.findViewById(R.id.cutter_map)
        val frame: ImageView = view.findViewById(R.id.cutter_frame)
        LifeCycleController(viewLifecycleOwner).register(mapView)

        arguments.getInt(DRAWABLE).takeIf { it != 0 }?.let { frame.setImageResource(it) }
        arguments.getInt(TINT).takeIf { it != 0 }?.let {
            ImageViewCompat.setImageTintList(frame, ColorStateList.valueOf(ContextCompat.getColor(requireContext(), it)))
        }

        mapView.getMapAsync {
            val saved = savedInstanceState?.getDoubleArray(CAMERA)
            if (saved != null) {
                it.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(saved[0], saved[1]), saved[2].toFloat()))
            } else {
                val start = LatLng(arguments.getDouble(LATITUDE), arguments.getDouble(LONGITUDE))
                it.moveCamera(CameraUpdateFactory.newLatLngZoom(start, arguments.getFloat(ZOOM)))
            }
        }
        mapView.addOnMapCameraIdleAction({
            reportArea(it, mapView, arguments.getString(DRAWING) == Drawing.SQUARE.name)
            false
        })
        mapView.doOnLayout {
            frame.layoutParams = (frame.layoutParams as FrameLayout.LayoutParams).apply {
                width = frameSize(mapView)
                height = width
            }
            mapView.runOnMap { reportArea(it, mapView, arguments.getString(DRAWING) == Drawing.SQUARE.name) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        lastCamera?.let { outState.putDoubleArray(CAMERA, doubleArrayOf(it.target.latitude, it.target.longitude, it.zoom.toDouble())) }
    }

    private fun frameSize(mapView: View) = minOf(mapView.width, mapView.height) - 2 * mapView.dip(FRAME_MARGIN_DP)

    /** The frame stands centred in the map view, so its corners follow from the view's size. */
    private fun reportArea(map: GoogleMap, mapView: View, drawSquare: Boolean) {
        val size = frameSize(mapView)
        if (size <= 0) return
        val left = (mapView.width - size) / 2
        val top = (mapView.height - size) / 2
        val projection = map.projection
        val nw = projection.fromScreenLocation(Point(left, top))
        val ne = projection.fromScreenLocation(Point(left + size, top))
        val se = projection.fromScreenLocation(Point(left + size, top + size))
        val sw = projection.fromScreenLocation(Point(left, top + size))
        lastCamera = map.cameraPosition
        val zoom = map.cameraPosition.zoom
        if (zoom != lastZoom) {
            lastZoom = zoom
            callBack?.onCameraZoomChanged(zoom)
        }
        if (drawSquare) {
            square?.remove()
            square = map.addPolygon(PolygonOptions().addAll(listOf(nw, ne, se, sw)).strokeColor(Color.RED).fillColor(Color.TRANSPARENT))
        }
        callBack?.onCoordinatesChanged(nw, se, ne, sw)
    }
}
