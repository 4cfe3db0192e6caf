/*
 * Reads the key/value settings table, either one value by key or all rows as a map.
 */
package pl.norririo.treespot.guideRepository.settings

import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.settings.SettingsRepository
import pl.norririo.treespot.guideRepository.item.loadItems

/**
 * The guide's settings, the key/value rows of the settings table (contact data, map tile url...).
 */
class SqlSettingsRepository(private val simpleLoader: SimpleLoader) : SettingsRepository {

    /**
     * Returns null when no row has the key. When several rows match, the first one loaded wins.
     */
    override suspend fun getValue(key: String): String? =
        simpleLoader.loadItems(RawSql("SELECT value FROM settings WHERE key = ?", listOf(key))) { text("value") }.firstOrNull()

    /**
     * toMap keeps the last value when a key repeats.
     */
    suspend fun getSettings(): Map<String, String> =
        simpleLoader.loadItems(RawSql("SELECT key, value FROM settings", emptyList())) { text("key") to text("value") }.toMap()
}
