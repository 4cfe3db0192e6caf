package pl.norririo.treespot.guideCommon.segment.tag

/**
 * The tags of route segments (surface...) that styles come from (bound in Koin).
 */
interface RouteSegmentTagRepository
