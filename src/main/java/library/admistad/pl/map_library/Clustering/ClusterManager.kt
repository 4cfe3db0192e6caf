package library.admistad.pl.map_library.Clustering

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import library.admistad.pl.map_library.Marker.MarkerOptionsCreator
import kotlin.math.PI
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.sin

/**
 * Shows items on the map, joining those that stand close together at the current zoom into one
 * cluster marker. Every marker it adds is tagged with its [Cluster] (a single item gets a cluster
 * of its own). It takes the map's marker click listener.
 */
class ClusterManager<T : ClusterItem>(
    context: Context,
    private val map: GoogleMap,
    private val markerOptionsCreator: MarkerOptionsCreator
) {

    companion object {
        /** Side of the grid cells, in dp, whose items join into one cluster. */
        private const val GRID_SIZE_DP = 100.0
        private const val TILE_SIZE_DP = 256.0
    }

    interface Callbacks<T : ClusterItem> {
        fun onClusterClick(cluster: Cluster<T>): Boolean

        fun onClusterItemClick(clusterItem: T): Boolean

        fun onNotClusterMarkerClick(marker: Marker): Boolean
    }

    var iconGenerator: IconGenerator<T> = DefaultIconGenerator(context)

    /** Fewer items than this in one cell are shown one by one. */
    var minClusterSize = 3

    private var items: List<T> = emptyList()
    private var callbacks: Callbacks<T>? = null
    private val markers = ArrayList<Marker>()
    private val scope = MainScope()
    private var clustering: Job? = null

    init {
        map.setOnMarkerClickListener(::onMarkerClick)
    }

    fun setItems(items: List<T>) {
        this.items = items
        cluster()
    }

    fun setCallbacks(callbacks: Callbacks<T>) {
        this.callbacks = callbacks
    }

    /**
     * Groups the items for the current zoom and replaces the markers once their icons are made.
     * A newer call drops the work of an older one.
     */
    fun cluster() {
        val clusters = group(items, floor(map.cameraPosition.zoom).toInt())
        val iconGenerator = iconGenerator
        clustering?.cancel()
        clustering = scope.launch {
            val options = withContext(Dispatchers.IO) {
                clusters.map { cluster ->
                    if (cluster.items.size == 1) {
                        markerOptionsCreator.createClusterItemMarkerOptions(cluster.position, iconGenerator.getClusterItemIcon(cluster.items[0]))
                    } else {
                        markerOptionsCreator.createClusterMarkerOptions(cluster.position, iconGenerator.getClusterIcon(cluster))
                    }
                }
            }
            markers.forEach { it.remove() }
            markers.clear()
            clusters.zip(options).forEach { (cluster, markerOptions) ->
                map.addMarker(markerOptions)?.let {
                    it.tag = cluster
                    markers.add(it)
                }
            }
        }
    }

    /**
     * Items fall into square cells of the Web-Mercator world at [zoom], so the groups do not
     * change while the camera only pans. A cell with at least [minClusterSize] items (and more than
     * one) becomes a cluster at their mean position.
     */
    private fun group(items: List<T>, zoom: Int): List<Cluster<T>> {
        val cellsPerWorld = TILE_SIZE_DP * (1 shl zoom.coerceIn(0, 30)) / GRID_SIZE_DP
        return items
            .groupBy { cellOf(it.position, cellsPerWorld) }
            .values
            .flatMap { cell ->
                if (cell.size > 1 && cell.size >= minClusterSize) {
                    val latitude = cell.sumOf { it.position.latitude } / cell.size
                    val longitude = cell.sumOf { it.position.longitude } / cell.size
                    listOf(Cluster(LatLng(latitude, longitude), cell))
                } else {
                    cell.map { Cluster(it.position, listOf(it)) }
                }
            }
    }

    private fun cellOf(position: LatLng, cellsPerWorld: Double): Pair<Long, Long> {
        val x = (position.longitude + 180.0) / 360.0
        val sinLatitude = sin(position.latitude.coerceIn(-85.0, 85.0) * PI / 180.0)
        val y = 0.5 - ln((1 + sinLatitude) / (1 - sinLatitude)) / (4 * PI)
        return floor(x * cellsPerWorld).toLong() to floor(y * cellsPerWorld).toLong()
    }

    @Suppress("UNCHECKED_CAST")
    private fun onMarkerClick(marker: Marker): Boolean {
        val callbacks = callbacks ?: return false
        val cluster = marker.tag as? Cluster<T> ?: return callbacks.onNotClusterMarkerClick(marker)
        return if (cluster.items.size == 1) {
            callbacks.onClusterItemClick(cluster.items[0])
        } else {
            callbacks.onClusterClick(cluster)
        }
    }
}
