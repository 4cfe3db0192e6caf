/*
 * Provides the route segment tags. The implementation loads them through a SQL builder and caches
 * the list per language code of the current locale.
 */
package pl.norririo.treespot.guideRepository.segment.tags.tag

import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.treespot_database.sqlBuilder.route.RouteSegmentTagSqlBuilder
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTag
import pl.norririo.treespot.guideRepository.item.loadItems

/**
 * Source of all route segment tags for the current language.
 */
interface RouteSegmentTagStorage {
    suspend fun getTags(): List<RouteSegmentTag>
}

/**
 * Reads the tags once for each language.
 */
class CachedRouteSegmentTagStorage(private val loader: SimpleLoader) : RouteSegmentTagStorage {

    /**
     * Keyed by language code and never cleared. An empty list is stored like any other, so it is
     * not reloaded either.
     */
    private val cache = mutableMapOf<String, List<RouteSegmentTag>>()

    /**
     * For example, the first call with language "en" queries and stores the list, a second "en"
     * call returns the stored list, and switching to "de" queries again.
     */
    override suspend fun getTags(): List<RouteSegmentTag> = cache[LanguageManager.currentLocale.language]
        ?: loader.loadItems(RouteSegmentTagSqlBuilder().withAll().buildSql()) {
            // The name comes from the tag table and the title from its translation.
            RouteSegmentTag(getInt("route_segment_tag.id"), text("route_segment_tag.name"), text("route_segment_tag_translation.title"))
        }.also { cache[LanguageManager.currentLocale.language] = it }
}
