/*
 * Adapts a ControlledMapView to the engine's MapView<Bitmap> interface and hands out one lazily
 * built GoogleMapEngine. postOnMap runs a callback at once when the engine exists; otherwise it
 * queues the callback, and the first queued one makes createEngine ask the map for its GoogleMap.
 * When the map is ready, createEngine builds the engine, drains the queue under the lock and only
 * then stores the engine.
 */
package pl.norririo.treespot.commonMap.googleMapEngine

import android.graphics.Bitmap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import pl.norririo.library.latLngAlt.bounds.MapBounds
import pl.norririo.map_engine.engine.MapEngine
import pl.norririo.map_engine.mapView.MapView
import pl.norririo.map_engine.tile.MapTileType

class GoogleMapView(
    val mapView: ControlledMapView
) : MapView<Bitmap> {

    /**
     * Guards mapRunnables and the handoff of the engine from createEngine, so a runnable cannot be
     * queued after the queue was drained and then be lost.
     */
    private val sharedCounterLock = ReentrantLock()

    /**
     * Suspends until postOnMap delivers an engine, which may trigger building it if none exists
     * yet.
     */
    override suspend fun waitForEngine(): MapEngine<Bitmap> = suspendCoroutine { continuation ->
        postOnMap {
            continuation.resume(it)
        }
    }

    private val googleProjection = GoogleMapProjection(this)

    override fun getVisibleBounds(paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int): MapBounds? {
        return googleProjection.getVisibleRegion(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    override suspend fun loadMapAndWait() = suspendCoroutine<Unit> { continuation ->
        loadMapAsync {
            continuation.resume(Unit)
        }
    }

    override fun loadMapAsync(callback: () -> Unit) {
        mapView.getMapAsync { googleMap ->
            callback()
        }
    }

    private val mapRunnables = arrayListOf<(MapEngine<Bitmap>) -> Unit>()


    /**
     * Runs at once when an engine is present. Otherwise it is queued under the lock and, for the
     * first queued runnable, the map is asked to build an engine.
     */
    override fun postOnMap(mapRunnable: (MapEngine<Bitmap>) -> Unit) {
        val engine = this.engine
        if (engine == null) {
            // If another thread stored the engine between the unlocked read above and taking the
            // lock, the elvis returns it and the runnable runs after the lock is released;
            // otherwise it is queued and null comes back.
            val created = sharedCounterLock.withLock {
                this.engine ?: run {
                    println("Adding to engine queue ${Thread.currentThread()} engine : ${this.engine} instance $engine")
                    mapRunnables.add(mapRunnable)
                    if (mapRunnables.size == 1) createEngine()
                    null
                }
            }
            created?.let { mapRunnable.invoke(it) }
            return
        }
        mapRunnable.invoke(engine)
    }


    private fun createEngine() {
        mapView.runOnMap { googleMap ->
            val googleMapEngine = GoogleMapEngine(mapView.context, googleMap, this)
            sharedCounterLock.withLock {
                var index = 0
                // An index loop re-reads size on each pass, so a runnable that posts again on the
                // same thread (the lock is reentrant and the engine still null) is queued and run
                // in this same pass instead of breaking an iterator.
                while (index < mapRunnables.size) {
                    mapRunnables[index++].invoke(googleMapEngine)
                }
                mapRunnables.clear()
                engine = googleMapEngine
            }
        }
    }

    private val googleMapRunnables = arrayListOf<GoogleRunnable>()

    var engine: GoogleMapEngine? = null

    override suspend fun setBaseTile(mapTileType: MapTileType) {

    }

}
