/*
 * Keeps the search label state for each id and works out what the map needs from it: label
 * positions, the camera framing, a route specification and two flags. A label counts only while it
 * is visible. Its position comes only from a selected result that is Positionable. Each member
 * reads statesMap again on every call, so a new copy of this data class is enough to change every
 * result.
 */
package pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewData

import android.content.Context
import pl.norririo.library.findRouteClient.RouteSpecification
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.state.SearchLabelState
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.state.SearchViewState
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewHelpers.markers.PositionOnIndex
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.searchLibrary.result.Positionable
import pl.norririo.library.view_utils_library.dip
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate

data class FindRouteTopPanelViewState(
    val statesMap: Map<Int, SearchLabelState> = mapOf(),
    val searchViewState: SearchViewState = SearchViewState.NotVisible,
    ) {

    /**
     * Results follow the map's iteration order, not the order of ids. Hidden ids, missing ids and
     * labels without a position are dropped.
     */
    fun getPosition(vararg ids: Int): List<LatLng> {
        return statesMap.filter { it.value.isVisible && it.key in ids }.values.mapNotNull { labelState ->
            labelState.getPosition()
        }
    }

    /**
     * The index counts only visible labels, in sortedIds order. For example, ids [1, 2, 3] with 2
     * hidden give index 0 to id 1 and index 1 to id 3. Ids missing from the map get no entry.
     */
    fun getIndexedPositions(sortedIds: List<Int>): List<PositionOnIndex> {
        var index = 0
        return sortedIds.mapNotNull { id ->
            statesMap[id].let { labelState ->
                // Only visible labels get an index; their position may still be null
                if (labelState?.isVisible == true)
                    PositionOnIndex(index = index++, position = labelState.getPosition())
                else
                    null
            }
        }

    }

    /**
     * These are the ids of visible labels whose selected result gives no position.
     */
    val incorrectLabels: Set<Int> get() = statesMap.filter { it.value.isVisible && it.value.getPosition() == null }.keys


    /**
     * No positions gives null, and one position zooms to it at 11.0. Two or more positions are all
     * fitted on screen. The bottom padding counts every visible label, including those without a
     * position, so three visible labels give 270 dip.
     */
    fun getCameraUpdate(context: Context): CameraPositionUpdate? {

        val positions = statesMap.filter { it.value.isVisible }.values.mapNotNull { it.getPosition() }
        val numberOfLabels = statesMap.values.count { it.isVisible }
        val bottomPadding = numberOfLabels * context.dip(90)

        return when {
            positions.isEmpty() -> null
            positions.size == 1 -> CameraPositionUpdate.ToPointZoom(positions.first(), 11.0, true)
            else -> CameraPositionUpdate.ToPointListCustomPadding(
                points = positions,
                paddingLeft = context.dip(20),
                paddingBottom = bottomPadding,
                paddingRight = context.dip(20),
                paddingTop = context.dip(140)
            )
        }
    }


    /**
     * Start and end are looked up even when hidden. A missing id or a label without a position
     * throws IllegalStateException. Through points are the other visible, positioned labels, in
     * map order.
     */
    fun createSpecification(startId: Int, endId: Int): RouteSpecification {
        val start = statesMap[startId]?.getPosition() ?: throw IllegalStateException()
        val end = statesMap[endId]?.getPosition() ?: throw IllegalStateException()
        val throughPoints =
            statesMap.filter { it.value.isVisible && it.key != startId && it.key != endId }.values.mapNotNull { it.getPosition() }

        return RouteSpecification(
            start = start.toLatLngAlt(),
            throughPoints = throughPoints.map { it.toLatLngAlt() },
            destination = end.toLatLngAlt()
        )
    }

    private fun LatLng.toLatLngAlt() = LatLngAlt.create(latitude, longitude)

    private fun SearchLabelState.getPosition() = (selectedResult as? Positionable)?.position

    /**
     * True only when three or more labels are visible.
     */
    val additionalLabelsVisible get() = statesMap.values.count { it.isVisible } > 2

    /**
     * Also true when no label is visible, because all() on an empty list returns true.
     */
    val canBeStarted
        get() = statesMap.values.filter { it.isVisible }.all {
            it.selectedResult is Positionable
        }

}
