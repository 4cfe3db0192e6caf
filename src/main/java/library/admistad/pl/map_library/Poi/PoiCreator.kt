/*
 * Puts clustered points of interest on a ControlledMapView and routes marker clicks to
 * caller-supplied handlers. Nothing on the map can be set up until the map is ready, so the init
 * block creates the ClusterManager inside runOnMap. There it applies the icon generator, callbacks
 * and minimum cluster size, re-clusters on every camera idle, and installs the info window
 * handling. Actions sent to runOnClusterManager before that point are queued and run once the
 * manager exists. Setting items or any listener afterwards pushes the change to the manager
 * through runOnMap.
 */
package library.admistad.pl.map_library.Poi

import android.content.Context

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.Marker

import library.admistad.pl.map_library.Clustering.AbstractClusterInfoAdapter
import library.admistad.pl.map_library.Clustering.Cluster
import library.admistad.pl.map_library.Clustering.ClusterItem
import library.admistad.pl.map_library.Clustering.ClusterManager
import library.admistad.pl.map_library.Clustering.DefaultIconGenerator
import library.admistad.pl.map_library.Clustering.IconGenerator
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import library.admistad.pl.map_library.Marker.DefaultMarkerOptionsCreator
import library.admistad.pl.map_library.Marker.MarkerOptionsCreator

class PoiCreator<T : ClusterItem>(
        val mapView: ControlledMapView,
        context: Context,
        infoWindowAdapter: AbstractClusterInfoAdapter<in T>,
        minClusterSize: Int = 3,
        onClusterClickListener: (Cluster<T>) -> Boolean = { cluster ->
            mapView.runOnMap {
                // The default handler zooms one level in, centred on the cluster (zoom 12 becomes
                // 13), and returns true so the click counts as handled.
                it.animateCamera(CameraUpdateFactory.newLatLngZoom(cluster.position, it.cameraPosition.zoom + 1))
            }
            true
        },
        onClusterItemClickListener: (T) -> Boolean = { false },
        onInfoWindowClickListener: (T, Marker) -> Unit = { _, _ -> },
        onMarkerClickListener: (Marker) -> Boolean = { false },
        iconGenerator: IconGenerator<T> = DefaultIconGenerator(context)
) {

    internal var clusterManager: ClusterManager<T>? = null

    // This is read only when the ClusterManager is built. Assigning it after the map is ready does
    // not reach the existing manager through this class.
    var markerCreator: MarkerOptionsCreator = DefaultMarkerOptionsCreator()

    var items: List<T> = ArrayList()
        set(value) {
            field = value
            // The init block never calls setItems, so the manager receives points only through
            // this setter. The list is still stored if the manager is null at this moment.
            mapView.runOnMap { clusterManager?.setItems(value) }
        }

    var onNotClusteredInfoWindowClickListener: ((Marker) -> Unit)? = null

    // Actions waiting for the cluster manager to be created once the map is ready
    private val runnables = ArrayList<((ClusterManager<T>) -> Unit)>()

    var clusterClickListener = onClusterClickListener
        set(value) {
            field = value
            refreshCallbacks()
        }

    var clusterItemClickListener = onClusterItemClickListener
        set(value) {
            field = value
            refreshCallbacks()
        }

    var notClusterMarkerClickListener = onMarkerClickListener
        set(value) {
            field = value
            refreshCallbacks()
        }

    init {
        mapView.runOnMap {
            clusterManager = ClusterManager(context, it, markerCreator)
            clusterManager?.iconGenerator = iconGenerator
            refreshCallbacks()
            clusterManager?.minClusterSize = minClusterSize
            // Clusters are recomputed each time the camera stops moving, so zooming regroups the
            // markers.
            mapView.addOnMapCameraIdleAction({ clusterManager?.cluster(); false })
            it.setInfoWindowAdapter(infoWindowAdapter)
            // Cluster markers report their first item; any other marker goes to the non-clustered listener
            it.setOnInfoWindowClickListener { marker ->
                val cluster = marker.tag as? Cluster<T>
                // The tag cast is unchecked. Any marker whose tag is not a non-empty Cluster,
                // including a null tag, goes to the else branch.
                if (cluster?.items?.isNotEmpty() == true) {
                    val clickedPoi = cluster.items[0]
                    onInfoWindowClickListener(clickedPoi, marker)
                } else {
                    onNotClusteredInfoWindowClickListener?.invoke(marker)
                }
            }

            for (function in runnables) {
                // clusterManager was assigned at the start of this same block, so the queued
                // actions see a non-null manager.
                function(clusterManager!!)
            }

            // The queue is cleared so each queued action runs only once.
            runnables.clear()
        }
    }

    // If the manager already exists the action runs at once; otherwise it waits for the map-ready
    // block in init.
    fun runOnClusterManager(onClusterRunnable: (ClusterManager<T>) -> Unit) {
        clusterManager?.run {
            onClusterRunnable(this)
        } ?: run {
            runnables.add(onClusterRunnable)
        }
    }

    private fun refreshCallbacks() {
        // Each callback reads the listener property at click time, so it always delegates to the
        // handler most recently assigned.
        val callbacks = object : ClusterManager.Callbacks<T> {
            override fun onClusterClick(cluster: Cluster<T>): Boolean {
                return clusterClickListener(cluster)
            }

            override fun onClusterItemClick(clusterItem: T): Boolean {
                return clusterItemClickListener(clusterItem)
            }

            override fun onNotClusterMarkerClick(marker: Marker): Boolean {
                return notClusterMarkerClickListener(marker)
            }

        }
        mapView.runOnMap {
            clusterManager?.setCallbacks(callbacks)
        }
    }
}
