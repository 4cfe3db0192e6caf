package pl.norririo.treespot.guideCommon.segment.tag

/**
 * The tags of route segments (surface...) that styles come from.
 */
interface RouteSegmentTagRepository {
    /**
     * The tag values of each segment, by segment id; segments without tags are left out.
     */
    suspend fun getSegmentTagValues(): Map<Int, List<RouteSegmentTagValue>>
}

/**
 * A kind of segment property, e.g. "surface", with its [title] in the current language.
 */
class RouteSegmentTag(val id: Int, val name: String, val title: String)

/**
 * One value of a [tag], e.g. gravel, drawn in [color] (#rrggbb) with the line [style] (solid,
 * dashed...).
 */
class RouteSegmentTagValue(val id: Int, val tag: RouteSegmentTag, val color: String, val style: String, val title: String)
