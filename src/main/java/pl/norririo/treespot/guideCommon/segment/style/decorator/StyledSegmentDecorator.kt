package pl.norririo.treespot.guideCommon.segment.style.decorator

import pl.norririo.treespot.guideCommon.segment.StylableSegment

/**
 * Lets an app change the styles the segments got before they are drawn.
 */
interface StyledSegmentDecorator {
    fun decorate(segments: List<StylableSegment>): List<StylableSegment>
}
