/*
 * Provides the stored route segment tag values for the current language, loading them once per
 * language code and keeping them in memory. Each value carries its tag id, raw colour and style
 * strings, and a translated title. SqlRouteSegmentTagRepository later joins these values with
 * their tags.
 */
package pl.norririo.treespot.guideRepository.segment.tags.tagValue

import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.sqlBuilder.route.RouteSegmentTagValueSqlBuilder
import pl.norririo.treespot.guideRepository.item.loadItems

/**
 * Source of all tag values for the current language.
 */
interface RouteSegmentTagValueStorage {
    suspend fun getValues(): List<StoredTagValue>
}

/**
 * A tag value as stored, its tag by id.
 */
class StoredTagValue(val id: Int, val tagId: Int, val color: String, val style: String, val title: String)

/**
 * Reads the tag values once for each language.
 */
class CachedRouteSegmentTagValueStorage(private val loader: SimpleLoader) : RouteSegmentTagValueStorage {

    /**
     * Per language code and never cleared. An empty result is cached too, because the elvis only
     * reloads on a missing key.
     */
    private val cache = mutableMapOf<String, List<StoredTagValue>>()

    override suspend fun getValues(): List<StoredTagValue> = cache[LanguageManager.currentLocale.language]
        ?: loader.loadItems(RouteSegmentTagValueSqlBuilder().withAll().buildSql()) {
            // Colour and style stay raw strings here; they are parsed only when a segment style is
            // built from them.
            StoredTagValue(
                getInt("route_segment_tag_value.id"), getInt("route_segment_tag_value.route_segment_tag_id"),
                text("route_segment_tag_value.color"), text("route_segment_tag_value.style"), text("route_segment_tag_value_translation.title"),
            )
        }.also { cache[LanguageManager.currentLocale.language] = it }
}
