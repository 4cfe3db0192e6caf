/*
 * Builds, for each route segment, the list of tag values attached to it. Tags and stored values
 * are indexed by id and each value is joined with its tag. The segment-to-value link table is then
 * read and the resolved values are grouped by segment id.
 */
package pl.norririo.treespot.guideRepository.segment.tags

import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagRepository
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagValue
import pl.norririo.treespot.guideRepository.item.loadItems
import pl.norririo.treespot.guideRepository.segment.tags.tag.RouteSegmentTagStorage
import pl.norririo.treespot.guideRepository.segment.tags.tagValue.RouteSegmentTagValueStorage

/**
 * Joins the segments' tag values (route_segment_has_tag_value) with the stored values and tags.
 */
class SqlRouteSegmentTagRepository(
    private val storage: RouteSegmentTagStorage,
    private val valueStorage: RouteSegmentTagValueStorage,
    private val loader: SimpleLoader,
) : RouteSegmentTagRepository {

    override suspend fun getSegmentTagValues(): Map<Int, List<RouteSegmentTagValue>> {
        // Tags by id; if two tags share an id, the later one wins.
        val tags = storage.getTags().associateBy { it.id }
        // A value whose tag id is not among the loaded tags is dropped, so it never reaches any
        // segment.
        val values = valueStorage.getValues().mapNotNull { value ->
            tags[value.tagId]?.let { RouteSegmentTagValue(value.id, it, value.color, value.style, value.title) }
        }.associateBy { it.id }
        // Every link row is read with no filter. Segments with no resolved value are absent from
        // the map, and every list in the map has at least one entry.
        return loader.loadItems(RawSql("SELECT route_segment_id, route_segment_tag_value_id FROM route_segment_has_tag_value", emptyList())) {
            // A link to a value id missing from the joined values yields null, and that link is
            // left out of the grouped result.
            values[getInt("route_segment_tag_value_id")]?.let { getInt("route_segment_id") to it }
        }.groupBy({ it.first }, { it.second })
    }
}
