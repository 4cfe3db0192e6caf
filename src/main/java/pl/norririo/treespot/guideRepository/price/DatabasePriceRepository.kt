/*
 * Loads the price list for the current language with one SQL query that joins each price row to
 * its translation, then maps each result row to a PriceValue. Rows come ordered by season and then
 * id, so the prices of one season arrive together.
 */
package pl.norririo.treespot.guideRepository.price

import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.price.PriceId
import pl.norririo.treespot.guideCommon.price.PriceRepository
import pl.norririo.treespot.guideCommon.price.PriceSeasonId
import pl.norririo.treespot.guideCommon.price.PriceValue
import pl.norririo.treespot.guideRepository.item.loadItems
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

/**
 * The price list of the price and price_translation tables, by season and id.
 */
class DatabasePriceRepository(private val loader: SimpleLoader) : PriceRepository {

    /**
     * The inner join on lang drops any price that has no translation in the current locale's
     * language, which is bound as the query's only parameter. For example, with language "pl" only
     * prices that have a price_translation row with lang "pl" are returned.
     */
    override suspend fun getPrices(): List<PriceValue> = loader.loadItems(
        RawSql(
            "SELECT price.id, price.season_id, price.normal_value, price.reduced_value, price_translation.name, price_translation.description " +
                "FROM price INNER JOIN price_translation ON price_translation.price_id = price.id AND price_translation.lang = ? " +
                "ORDER BY price.season_id, price.id",
            listOf(LanguageManager.currentLocale.language),
        )
    ) {
        // Both the normal and the reduced value are read as doubles, and the description text is
        // wrapped as HTML.
        PriceValue(PriceId(getInt("id")), PriceSeasonId(getInt("season_id")), text("name"), HtmlDescription(text("description")), getDouble("normal_value"), getDouble("reduced_value"))
    }
}
