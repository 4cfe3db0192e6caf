package pl.norririo.treespot.guideRepository.segment.style

import pl.norririo.treespot.guideCommon.segment.StylableSegment
import pl.norririo.treespot.guideCommon.segment.style.decorator.StyledSegmentDecorator

/**
 * Leaves the styles as the repositories gave them.
 */
class EmptyStyledSegmentDecorator : StyledSegmentDecorator {
    override fun decorate(segments: List<StylableSegment>): List<StylableSegment> = segments
}
