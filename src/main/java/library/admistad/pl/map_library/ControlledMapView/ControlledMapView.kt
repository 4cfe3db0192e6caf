/*
 * Wraps a Google MapView so callers can queue work before the map is ready and attach several
 * weighted handlers to each map event. Work given to runOnMap is held in a list until getMapAsync
 * delivers the map; it then runs once, in order, on the view's message queue, and later calls are
 * posted directly. The ready callback also sets one platform listener for each event. Each
 * listener sorts that event's handlers by weight and runs them from the lowest weight until one
 * returns true. Clouds and a provider label sit in a transparent overlay, and a built-in
 * camera-move handler keeps each cloud at its map position.
 */
package library.admistad.pl.map_library.ControlledMapView

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.Polyline

import java.util.UUID

import library.admistad.pl.map_library.Cloud.AbsCloudView
import library.admistad.pl.map_library.Cloud.BaseCloudView
import library.admistad.pl.map_library.Cloud.PositionedCloud

class ControlledMapView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    MapView(context, attributeSet, defStyleAttr) {

    companion object {
        /**
         * Tag of the built-in map click action that closes the last cloud. A click action added
         * with this tag before the map is ready is replaced by the built-in one, and one added
         * afterwards replaces the built-in one.
         */
        const val DEFAULT_MAP_CLICK_TAG = "MAP_CLICK"
    }

    private var lastCloud: AbsCloudView.Cloud<*>? = null
    /**
     * Setting it removes the previous label's view from cloudContainer before the new label adds
     * itself, so only one label set through this property is shown at a time; null only removes.
     */
    var lastLabel: MapProviderLabel? = null
        set(value) {
            field?.let { cloudContainer.removeView(it) }
            field = value
            value?.addToContainer(cloudContainer)
        }
    private var mapBearing: Float = 0f
    private var mapTilt: Float = 0f
    /**
     * Transparent full-size overlay, added to this view only once the map is delivered; a label
     * can be added to it before then.
     */
    val cloudContainer = FrameLayout(context)
    private var googleMap: GoogleMap? = null
    var mapPaddingBottom: Int = 0
        /**
         * Each padding setter stores its own side and applies all four sides through runOnMap. The
         * other three sides are read when the posted work runs, so setting all four before the map
         * is ready ends with the final values on every side.
         */
        @Synchronized set(value) {
            field = value
            runOnMap { it.setPadding(mapPaddingLeft, mapPaddingTop, mapPaddingRight, value) }
        }
    var mapPaddingLeft: Int = 0
        @Synchronized set(value) {
            field = value
            runOnMap { it.setPadding(value, mapPaddingTop, mapPaddingRight, mapPaddingBottom) }
        }
    var mapPaddingRight: Int = 0
        @Synchronized set(value) {
            field = value
            runOnMap { it.setPadding(mapPaddingLeft, mapPaddingTop, value, mapPaddingBottom) }
        }
    var mapPaddingTop: Int = 0
        @Synchronized set(value) {
            field = value
            runOnMap { it.setPadding(mapPaddingLeft, value, mapPaddingRight, mapPaddingBottom) }
        }
    /**
     * Work waiting for the map; it runs in insertion order and is cleared once the map arrives.
     */
    private val runnables = ArrayList<(GoogleMap) -> Unit>()
    /**
     * Click and idle handlers are keyed by tag, so they can be replaced or removed; the other
     * handler lists can only grow. Each pair holds a handler and its weight.
     */
    private val onMapClickActions = LinkedHashMap<String, Pair<(GoogleMap, LatLng) -> Boolean, Int>>()
    private val onMapCameraIdleActions = LinkedHashMap<String, Pair<(GoogleMap) -> Boolean, Int>>()
    private val onMapLongClickActions = ArrayList<Pair<(GoogleMap, LatLng) -> Boolean, Int>>()
    private val onMapOrientationChangedActions = ArrayList<Pair<(GoogleMap, Float, Float) -> Boolean, Int>>()
    private val onMapCameraMoveActions = ArrayList<Pair<(GoogleMap) -> Boolean, Int>>()
    private val onPolylineClickActions = ArrayList<Pair<(Polyline) -> Boolean, Int>>()
    private val onPolygonClickActions = ArrayList<Pair<(Polygon) -> Boolean, Int>>()
    var polylineClickListener: OnPolylineClickListener? = null
    var polygonsClickListener: OnPolygonsClickListener? = null
    /**
     * Extra clouds keyed by the cloud view's id, each kept with the LatLng it was shown at so
     * camera moves can place it again.
     */
    internal val clouds = HashMap<String, PositionedCloud<*>>()

    fun addOsmLabel(): OsmLabel{
        return OsmLabel(context).let {
            addMapProivderLabel(it)
            return@let it
        }
    }

    fun addMapProivderLabel(mapProviderLabel: MapProviderLabel){
        lastLabel = mapProviderLabel
    }

    /**
     * When the map is held, work is posted rather than run at once, so it always runs later from
     * the UI thread's queue, even when called on that thread.
     */
    fun runOnMap(onMapRunnable: (GoogleMap) -> Unit) {
        val googleMap = this.googleMap
        if (googleMap != null) {
            post { onMapRunnable(googleMap) }
        } else {
            runnables.add(onMapRunnable)
        }
    }

    /**
     * The default tag is a fresh random UUID, so each call adds a new handler; passing an existing
     * tag replaces that handler and its weight.
     */
    fun addOnMapClickAction(weight: Int = 100, tag: String = UUID.randomUUID().toString(), onMapClickAction: (GoogleMap, LatLng) -> Boolean) {
        onMapClickActions[tag] = Pair(onMapClickAction, weight)
    }

    fun removeOnMapClickAction(tag: String) {
        onMapClickActions.remove(tag)
    }

    fun removeOnMapIdleAction(tag: String) {
        onMapCameraIdleActions.remove(tag)
    }

    fun addOnMapLongClickAction(weight: Int = 100, onMapLongClickAction: (GoogleMap, LatLng) -> Boolean) {
        onMapLongClickActions.add(Pair(onMapLongClickAction, weight))
    }

    fun addOnMapCameraMoveAction(weight: Int = 100, onMapCameraMoveAction: (GoogleMap) -> Boolean) {
        onMapCameraMoveActions.add(Pair(onMapCameraMoveAction, weight))
    }

    /**
     * Reusing the tag TILT_BEARING after the map is ready replaces the built-in idle handler that
     * reports orientation changes.
     */
    fun addOnMapCameraIdleAction(onMapCameraIdleAction: (GoogleMap) -> Boolean, weight: Int = 100, tag: String = UUID.randomUUID().toString()) {
        onMapCameraIdleActions[tag] = Pair(onMapCameraIdleAction, weight)
    }

    fun addOnPolylineClickAction(onPolylineClickAction: (Polyline) -> Boolean, weight: Int = 100) {
        onPolylineClickActions.add(Pair(onPolylineClickAction, weight))
    }

    fun addOnPolygoneClickAction(onPolygoneClickAction: (Polygon) -> Boolean, weight: Int = 100) {
        onPolygonClickActions.add(Pair(onPolygoneClickAction, weight))
    }

    /**
     * Handlers receive the map, then the bearing, then the tilt. They run only when either value
     * has changed since the last check.
     */
    fun addOnMapOrientationChangeAction(onMapOrientationChangeAction: (GoogleMap, Float, Float) -> Boolean, weight: Int = 100) {
        onMapOrientationChangedActions.add(Pair(onMapOrientationChangeAction, weight))
    }

    private var lastPosition: LatLng? = null

    /**
     * Only one cloud shown this way exists at a time. The old one is closed at once, and the new
     * one appears at latLng's projected screen point when the map work runs.
     */
    fun showCloud(latLng: LatLng, cloud: BaseCloudView<*>) {
        removeLastCloud()
        lastPosition = latLng
        runOnMap {
            // Skipped if a later showCloud or a dismissal replaced this position before it ran. A
            // null point places the cloud at 0,0.
            if (lastPosition !== latLng) return@runOnMap
            // Removes a cloud placed by an earlier showCloud with this same LatLng instance,
            // because that call's queued work also passed the identity check.
            lastCloud?.remove()
            val point = it.projection.toScreenLocation(latLng)
            lastCloud = cloud.showView(point?.x ?: 0, point?.y ?: 0)
        }
    }

    /**
     * Clouds shown here stay up alongside the last cloud and are not closed by map clicks; only
     * removeCloud with the same view id removes one.
     */
    fun showAnotherCloud(latLng: LatLng, cloudView: BaseCloudView<*>) {
        runOnMap {
            val point = it.projection.toScreenLocation(latLng)
            val cloud = cloudView.showView(point?.x ?: 0, point?.y ?: 0)
            clouds[cloudView.id] = PositionedCloud(latLng, cloud)
        }
    }

    fun removeCloud(cloudView: BaseCloudView<*>) {
        // Removes the shown cloud and its entry; an unknown id does nothing.
        clouds[cloudView.id]?.cloud?.remove()
        clouds.remove(cloudView.id)
    }

    fun registerLifecycle() {
        // The context must be a LifecycleOwner; otherwise this cast throws ClassCastException.
        val controller = LifeCycleController(context as LifecycleOwner)
        controller.register(this)
    }

    /**
     * Once the map is held, later calls return without calling callback.
     */
    override fun getMapAsync(callback: OnMapReadyCallback?) {
        if (googleMap != null) {
            return
        }
        super.getMapAsync {
            // Every delivered map reaches the caller's callback, but the setup below runs only for
            // the first one, so two calls made before the map arrives install the handlers once.
            callback?.onMapReady(it)
            if (googleMap != null) return@getMapAsync
            googleMap = it
            // Weight 1000 makes this run after default-weight click handlers. For example, with
            // weights 100 and 1000 the 100 handler runs first, and if it returns true the last
            // cloud stays open.
            onMapClickActions[DEFAULT_MAP_CLICK_TAG] = Pair({ _: GoogleMap, _: LatLng ->
                removeLastCloud()
                false
            }, 1000)
            // Inserted at index 0 with weight 100. After the stable sort it runs after every
            // lower-weight handler and after other weight-100 handlers, so any of those returning
            // true stops clouds from following the camera.
            onMapCameraMoveActions.add(0, Pair({ google_map: GoogleMap ->
                lastCloud?.let {cloud->
                    if (!cloud.isRemoved) {
                        val point = google_map.projection.toScreenLocation(lastPosition)
                        cloud.updatePosition(point.x, point.y)
                    }
                }
                clouds.forEach { clouds ->
                    google_map.projection.toScreenLocation(clouds.value.position).let { point ->
                        clouds.value.cloud.updatePosition(point.x, point.y)
                    }
                }
                // Checked on every move so orientation handlers see changes during a gesture; the
                // idle handler below catches the final values.
                checkCameraTiltAndBearing(google_map.cameraPosition.tilt, google_map.cameraPosition.bearing, google_map)
                false
            }, 100))
            onMapCameraIdleActions["TILT_BEARING"] = Pair({ map: GoogleMap ->
                checkCameraTiltAndBearing(map.cameraPosition.tilt, map.cameraPosition.bearing, map)
                false
            }, 100)
            // Actions run from the lowest weight upwards until one of them returns true
            post {
                // Queued work runs before the listeners are set, in the order it was queued.
                runnables.forEach { onMapRunnable ->
                    onMapRunnable(it)
                }
                runnables.clear()
                it.setOnCameraMoveListener {
                    // Sorts the stored list in place with a stable sort, so among equal weights
                    // the handler added later runs first.
                    onMapCameraMoveActions.sortByDescending { it.second }
                    for (i in onMapCameraMoveActions.size - 1 downTo 0) {
                        val take = onMapCameraMoveActions[i].first.invoke(it)
                        if (take) {
                            break
                        }
                    }
                }
                // Click and idle handlers are copied out of their maps before sorting, so a
                // handler can add or remove tagged handlers during dispatch without changing the
                // current round.
                it.setOnMapClickListener { lng: LatLng ->
                    onMapClickActions.values.toMutableList().let { collection ->
                        collection.sortByDescending { it.second }
                        for (i in collection.size - 1 downTo 0) {
                            val take = collection[i].first.invoke(it, lng)
                            if (take) {
                                break
                            }
                        }
                    }
                }
                it.setOnCameraIdleListener {
                    onMapCameraIdleActions.values.toMutableList().let { collection ->
                        collection.sortByDescending { it.second }
                        for (i in collection.size - 1 downTo 0) {
                            val take = collection[i].first.invoke(it)
                            if (take) {
                                break
                            }
                        }
                    }
                }
                it.setOnMapLongClickListener { lng: LatLng ->
                    onMapLongClickActions.sortByDescending { it.second }
                    for (i in onMapLongClickActions.size - 1 downTo 0) {
                        val take = onMapLongClickActions[i].first.invoke(it, lng)
                        if (take) {
                            break
                        }
                    }
                }
                it.setOnPolylineClickListener { polyline: Polyline ->
                    onPolylineClickActions.sortByDescending { it.second }
                    for (i in onPolylineClickActions.size - 1 downTo 0) {
                        val take = onPolylineClickActions[i].first.invoke(polyline)
                        if (take) {
                            break
                        }
                    }
                }
                it.setOnPolygonClickListener { polygon: Polygon ->
                    onPolygonClickActions.sortByDescending { it.second }
                    for (i in onPolygonClickActions.size - 1 downTo 0) {
                        val take = onPolygonClickActions[i].first.invoke(polygon)
                        if (take) {
                            break
                        }
                    }
                }
            }
            // The overlay is added after the map's own child views, so it draws above them.
            val params = (LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            cloudContainer.layoutParams = params
            cloudContainer.setBackgroundColor(Color.TRANSPARENT)
            addView(cloudContainer)
        }
    }

    /**
     * Values are compared exactly. For example, a move from bearing 0 to 45 at tilt 0 calls
     * handlers with (map, 45, 0), and a repeat of the same values calls nothing. Because both
     * start at 0, a map at bearing 0 and tilt 0 never triggers a call.
     */
    internal fun checkCameraTiltAndBearing(tilt: Float, bearing: Float, googleMap: GoogleMap) {
        if (tilt != mapTilt || bearing != mapBearing) {
            mapTilt = tilt
            mapBearing = bearing
            onMapOrientationChangedActions.sortByDescending { it.second }
            for (i in onMapOrientationChangedActions.size - 1 downTo 0) {
                val take = onMapOrientationChangedActions[i].first(googleMap, mapBearing, mapTilt)
                if (take) {
                    break
                }
            }
        }
    }

    /**
     * Also clears lastPosition, which makes any queued showCloud work skip itself.
     */
    fun removeLastCloud() {
        lastCloud?.remove()
        lastCloud = null
        lastPosition = null
    }

    /**
     * Zooms relative to the current level.
     */
    fun zoomCamera(amount: Int = 1) {
        runOnMap { it.animateCamera(CameraUpdateFactory.zoomBy(amount.toFloat())) }
    }
    /**
     * The target level is read when the work runs; for example, zoom 12 and amount 2 animate to
     * zoom 14 centred on position. Because position follows amount, using the default amount needs
     * a named position argument.
     */
    fun zoomCamera(amount: Int = 1, position: LatLng) {
        runOnMap { it.animateCamera(CameraUpdateFactory.newLatLngZoom(position, it.cameraPosition.zoom + amount)) }
    }

    /**
     * True from when showCloud's map work places a cloud until removeLastCloud runs. It does not
     * read the cloud's isRemoved flag and ignores clouds from showAnotherCloud.
     */
    fun isCloudVisible(): Boolean {
        return lastCloud != null
    }
}
