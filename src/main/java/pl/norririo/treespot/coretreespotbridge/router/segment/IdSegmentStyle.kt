package pl.norririo.treespot.coretreespotbridge.router.segment

import pl.norririo.library.baseEntity.Entity

/**
 * A segment style as one trip draws it; id is the trip's id.
 */
class IdSegmentStyle(
    val tripId: Int,
    val segmentStyle: SegmentStyle
) : Entity(tripId)
