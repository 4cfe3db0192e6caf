/*
 * Three ways to build the styled segments drawn for the trips a list of modifiers chooses: route
 * graph segments styled by their tag values, GPX track segments each in its own colour, and router
 * segments in the styles the router holds. Each one resolves the chosen trips, either directly or
 * through SegmentIdRepository. It keeps only the segments whose id matches and wraps each one as
 * Styled or Unstyled. The first two also pass the list through the decorator. Every style built
 * here takes its width from the router settings' default trip width.
 */
package pl.norririo.treespot.guideRepository.segment

import android.graphics.Color
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.library.view_utils_library.color.ColorValue
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.segment.StylableSegment
import pl.norririo.treespot.guideCommon.segment.StyledSegments
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.segment.storage.SegmentStorage
import pl.norririo.treespot.guideCommon.segment.style.decorator.StyledSegmentDecorator
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.guideRepository.segment.ids.SegmentIdRepository

/**
 * This is a getter, so every style built reads the router settings value of that moment rather
 * than a value captured once.
 */
private val tripWidth get() = DatabaseApplication.routerSettings.defaultTripWidth

/**
 * The route graph's segments of the chosen trips, styled by their tag values (a segment without
 * tags is Unstyled).
 */
class DatabaseStyledSegmentsRepository(
    private val router: ControlledRouter,
    private val tagRepository: RouteSegmentTagRepository,
    private val segmentDecorator: StyledSegmentDecorator,
    private val segmentIdRepository: SegmentIdRepository,
) : StyledSegmentsRepository {

    override suspend fun get(modifiers: List<ItemModifier>): StyledSegments {
        // The ids of the chosen trips' segments, held as a set because membership is checked once
        // per router segment below.
        val ids = segmentIdRepository.getSegmentIds(modifiers)
        // Tag values keyed by segment id. A segment id absent from this map becomes Unstyled.
        val tagValues = tagRepository.getSegmentTagValues()
        // A segment with several tag values gets one SegmentStyle per value, in list order.
        // Color.parseColor throws IllegalArgumentException on a colour string it cannot parse, and
        // that fails the whole call.
        val segments = router.getAllSegments().filter { it.id in ids }.map { segment ->
            tagValues[segment.id]
                ?.map { SegmentStyle(ColorValue(Color.parseColor(it.color)), tripWidth, LineType.fromString(it.style)) }
                ?.let { StylableSegment.Styled(segment, it) }
                ?: StylableSegment.Unstyled(segment)
        }
        // The decorator receives the complete list only after filtering and styling.
        return StyledSegments(segmentDecorator.decorate(segments))
    }
}

/**
 * The GPX tracks of the chosen trips, each in the colour its file gives.
 */
class GpxStyledSegmentsRepository(
    private val segmentStorage: SegmentStorage,
    private val tripRepository: TripRepository,
    private val segmentDecorator: StyledSegmentDecorator,
) : StyledSegmentsRepository {

    override suspend fun get(modifiers: List<ItemModifier>): StyledSegments {
        // A segment is matched to a trip by comparing the segment id with the trip's raw id.
        val tripIds = tripRepository.getTrips(modifiers).map { it.id.rawValue }.toSet()
        // Every GPX segment becomes Styled, never Unstyled, with exactly one normal-line style in
        // the colour the segment itself carries.
        val segments = segmentStorage.getAllSegments().filter { it.id in tripIds }.map {
            StylableSegment.Styled(it, listOf(SegmentStyle(ColorValue.fromColor(it.color, true), tripWidth, LineType.NORMAL)))
        }
        return StyledSegments(segmentDecorator.decorate(segments))
    }
}

/**
 * The GPX router's segments of the chosen trips, in the styles the router holds.
 */
class OldGpxStyledSegmentsRepository(
    private val router: ControlledRouter,
    private val tripRepository: TripRepository,
) : StyledSegmentsRepository {

    override suspend fun get(modifiers: List<ItemModifier>): StyledSegments {
        // Trip ids as raw ints, compared with the router segments' ids below.
        val tripIds = tripRepository.getTrips(modifiers).map { it.id.rawValue }.toSet()
        // The style map is fetched once and then queried for each segment.
        val styles = router.getStyledMap()
        // An empty style list counts as no style and gives Unstyled. Unlike the other two
        // repositories, no decorator is applied here.
        return StyledSegments(router.getAllSegments().filter { it.id in tripIds }.map { segment ->
            styles.getForSegmentId(segment.id).takeIf { it.isNotEmpty() }
                ?.let { StylableSegment.Styled(segment, it) } ?: StylableSegment.Unstyled(segment)
        })
    }
}
