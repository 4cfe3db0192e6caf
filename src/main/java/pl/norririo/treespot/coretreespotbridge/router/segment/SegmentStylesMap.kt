/*
 * Maps each segment id to styles tagged with ids, and can narrow every list to styles whose ids
 * are given trip ids.
 */
package pl.norririo.treespot.coretreespotbridge.router.segment

class SegmentStylesMap(val map: Map<Int, List<IdSegmentStyle>>) {
    fun getForSegmentId(id: Int): List<SegmentStyle> {
        return map[id]?.map { it.segmentStyle } ?: emptyList()
    }

    /**
     * Every segment key is kept, even when filtering leaves it an empty list.
     */
    fun createMapForTrips(tripIds: List<Int>): SegmentStylesMap {
        val newMap = mutableMapOf<Int, List<IdSegmentStyle>>()
        map.forEach { idSegmentStyles ->
            newMap[idSegmentStyles.key] = idSegmentStyles.value.filter { tripIds.contains(it.id) }
        }
        return SegmentStylesMap(newMap)
    }
}
