/*
 * Draws a RouteTrace on the map as one polyline per segment and removes those polylines when
 * asked. render works on the main dispatcher and waits for the map engine before touching
 * polylines. PolylineOptions are built on the default dispatcher, and addPolyline runs back on
 * main. A null trace clears whatever is drawn.
 */
package pl.norririo.treespot.componentMap.cumulative.map.routeTrace

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import pl.norririo.map_engine.engine.MapEngine
import pl.norririo.map_engine.mapView.MapView
import pl.norririo.map_engine.polyline.Polyline
import pl.norririo.map_engine.polyline.PolylineOptions
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.commonModel.model.RouteTrace
import pl.norririo.treespot.commonModel.model.TraceSegment

internal class RouteTraceRenderer(
    private val mapView: MapView<*>,
    private val color: Int,
) {

    private var tracePolylines: List<Polyline> = emptyList()
    private var currentId: RouteIdentity? = null

    suspend fun render(routeTrace: RouteTrace?) {
        withContext(Dispatchers.Main) {
            when {
                routeTrace == null -> clear()
                routeTrace.id != currentId -> {
                    val engine = mapView.waitForEngine()
                    removeCurrentPolylines(engine)
                    renderNewTrace(routeTrace, engine)
                }
            }
        }
    }

    /**
     * This does not switch dispatchers itself, so it runs on the caller's context.
     */
    suspend fun clear() {
        val engine = mapView.waitForEngine()
        removeCurrentPolylines(engine)
    }

    private fun removeCurrentPolylines(engine: MapEngine<*>) {
        // Removes each polyline from the engine and then empties the list, so a second call does
        // nothing.
        tracePolylines.forEach(engine::removePolyline)
        tracePolylines = emptyList()
    }

    private suspend fun renderNewTrace(routeTrace: RouteTrace, engine: MapEngine<*>) {
        // Only option building leaves the main thread; map runs after withContext returns to
        // render's main context.
        tracePolylines = withContext(Dispatchers.Default) {
            routeTrace.asPolylineOptions()
        }.map(engine::addPolyline)
    }

    private fun RouteTrace.asPolylineOptions(): List<PolylineOptions> {
        val routeTrace = this
        return segments.map { segment ->
            segment.toPolylineOptions(routeTrace)
        }
    }

    private fun TraceSegment.toPolylineOptions(routeTrace: RouteTrace): PolylineOptions {
        val segment = this
        val options = PolylineOptions()
        options.setWidth(ROUTE_TRACE_WIDTH)
        options.addPoints(segment.points)
        options.setColor(color)
        // Every segment of one trace carries the same trace id as its tag.
        options.setTag(routeTrace.id)
        return options
    }

    companion object {
        private const val ROUTE_TRACE_WIDTH = 20f
    }
}
