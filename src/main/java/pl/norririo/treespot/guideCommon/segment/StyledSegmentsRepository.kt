package pl.norririo.treespot.guideCommon.segment

import pl.norririo.treespot.guideCommon.modifier.ItemModifier

interface StyledSegmentsRepository {
    /**
     * The segments of the trips [modifiers] choose.
     */
    suspend fun get(modifiers: List<ItemModifier>): StyledSegments
}

class StyledSegments(val collection: List<StylableSegment>)
