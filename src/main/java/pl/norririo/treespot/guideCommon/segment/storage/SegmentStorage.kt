package pl.norririo.treespot.guideCommon.segment.storage

import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

interface SegmentStorage {
    /**
     * Every route segment of the guide; callers change copies, not these.
     */
    suspend fun getAllSegments(): List<RouteSegment>
}
