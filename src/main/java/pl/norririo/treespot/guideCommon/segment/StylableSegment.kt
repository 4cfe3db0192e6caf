package pl.norririo.treespot.guideCommon.segment

import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStyle

/**
 * A route segment to draw: Styled with the lines its tags give it, or Unstyled for the map to
 * draw in one colour.
 */
sealed class StylableSegment(segment: MapSegment) : MapSegment by segment {

    class Styled(segment: MapSegment, val styles: List<SegmentStyle>) : StylableSegment(segment)

    class Unstyled(segment: MapSegment) : StylableSegment(segment)
}
