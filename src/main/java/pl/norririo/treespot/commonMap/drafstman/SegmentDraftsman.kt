package pl.norririo.treespot.commonMap.drafstman

import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import library.admistad.pl.map_library.ControlledMapView.ControlledMapView
import pl.norririo.framework.core_treespot_framework.router.style.RouterStylist
import pl.norririo.library.android_utils_library.location.toGoogleLatLng
import pl.norririo.library.view_utils_library.dipF
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle
import pl.norririo.treespot.guideCommon.segment.StylableSegment

/**
 * Draws route segments on the map, a line for each style of a segment; each draw replaces the
 * lines of the one before. A style's width is in [BASE_WIDTH_DP] units. Line types are not drawn:
 * the Google map has solid lines only.
 */
class SegmentDraftsman(private val mapView: ControlledMapView) {

    companion object {
        const val BASE_WIDTH_DP = 4
    }

    private val polylines = ArrayList<Polyline>()

    fun draw(segments: List<StylableSegment.Styled>) {
        drawStyled(segments.map { it to it.styles })
    }

    /**
     * Styles from [stylist]; a segment it gives none gets its default style.
     */
    fun draw(segments: List<StylableSegment>, stylist: RouterStylist) {
        val styles = stylist.generateSegmentStyles(segments)
        drawStyled(segments.map { it to (styles[it.id] ?: listOf(stylist.defaultStyle)) })
    }

    /**
     * The styles of one segment lie on each other, each next one narrower, so all their colours
     * show side by side.
     */
    private fun drawStyled(styledSegments: List<Pair<MapSegment, List<SegmentStyle>>>) {
        val unit = mapView.dipF(BASE_WIDTH_DP)
        mapView.runOnMap { map ->
            polylines.forEach { it.remove() }
            polylines.clear()
            styledSegments.forEach { (segment, styles) ->
                val points = segment.points.map { it.toGoogleLatLng() }
                styles.forEachIndexed { index, style ->
                    val options = PolylineOptions()
                        .addAll(points)
                        .color(style.color.colorValue)
                        .width(style.width * unit * (styles.size - index) / styles.size)
                        .zIndex(index.toFloat())
                    polylines += map.addPolyline(options)
                }
            }
        }
    }
}
