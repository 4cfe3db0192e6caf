package pl.norririo.treespot.guideCommon.trip

import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.guideCommon.item.Parametrized
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

/**
 * A trip with what its screen shows: [places] in trip order, [trace] the drawn segments and
 * [tripTrace] the route to navigate along.
 */
class TripDetail(
    val trip: Trip,
    val description: HtmlDescription,
    val photos: List<PhotoWithDescription>,
    val places: List<Place>,
    val isInFavourites: Boolean,
    override val params: List<ParameterValue>,
    val trace: List<MapSegment>,
    val tripTrace: TripTrace,
) : Named by trip, Photographed by trip, Parametrized
