/*
 * Builds one SQL query for a list of item modifiers. handle makes a new builder, applies each
 * valid modifier to it through apply (and through sort for the Sort kinds), then adds one combined
 * multimedia filter and passes the built RawSql to the callback. The private helpers between,
 * notIn and databaseDate write the raw filter clauses and date values the builder receives.
 * Nothing is kept between calls, since every call asks createSqlBuilder for its own builder.
 */
package pl.norririo.treespot.guideCommon.modifier.handler.sql

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.filter.Options.isIn
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty

/**
 * Turns modifiers into the query of the items they choose: each modifier adds its filter or sort to
 * a new builder from [createSqlBuilder], in the modifiers' order, and the built query goes to
 * [onSqlCreated]. Invalid modifiers are left out. Name and the in-memory sorts are left to an
 * ItemOutModifierHandler; the guide keeps no ratings, so Rating modifiers change nothing.
 */
class SqlItemModifierHandler(
    private val createSqlBuilder: () -> ItemSqlBuilder,
    private val onSqlCreated: suspend (RawSql) -> Unit,
) {

    /**
     * Returns nothing itself; the query reaches the caller only through onSqlCreated. That
     * callback is awaited, so handle returns only after it has finished.
     */
    suspend fun handle(modifiers: List<ItemModifier>) {
        val builder = createSqlBuilder()
        // Invalid modifiers are dropped before any modifier is applied, and the multimedia union
        // below also reads only this filtered list, so invalid ones add neither a filter nor a
        // type.
        val validModifiers = modifiers.filter { it.isValid }
        // Modifiers are applied in list order, so when several sorts are given, the builder
        // receives them in that same order.
        validModifiers.forEach { builder.apply(it) }
        // Several WithMultimedia together ask for items with any of their types.
        validModifiers.filterIsInstance<ItemModifier.WithMultimedia>()
            .flatMap { it.multimediaType }
            .takeIf { it.isNotEmpty() }
            ?.let { types -> builder.filterByMultimediaType { it.isIn(types.map { type -> type.value }) }.groupById() }
        onSqlCreated(builder.buildSql())
    }

    private fun ItemSqlBuilder.apply(modifier: ItemModifier) {
        // Each kind calls one builder method. The filters on any category id are followed by
        // groupById, as the multimedia filter in handle is, and WithMultimedia is skipped here
        // because handle adds it.
        when (modifier) {
            is ItemModifier.Category -> filterByAnyCategoryId { it.isIn(modifier.categories.map { category -> category.id }) }.groupById()
            is ItemModifier.CategoryIds -> filterByAnyCategoryId { it.isIn(modifier.ids) }.groupById()
            is ItemModifier.ExcludeCategoryIds -> addFilterOption(notIn("item.category_id", modifier.ids))
            is ItemModifier.Recommended -> filterByRecommended { FilterOption.EQ(it, modifier.inclusive) }
            is ItemModifier.WithPublicCategory -> filterByPublicCategory { FilterOption.EQ(it, modifier.inclusive) }
            is ItemModifier.Favourites -> filterByPlanner()
            is ItemModifier.WithPosition -> filterByHasPosition()
            // Trips keep their duration in minutes and their length in metres.
            is ItemModifier.Duration -> filterByTripDuration { between(it, modifier.from.inWholeMinutes, modifier.to.inWholeMinutes) }
            is ItemModifier.Distance -> filterByTripDistance { between(it, modifier.from.inMeters, modifier.to.inMeters) }
            is ItemModifier.Difficulty -> if (modifier.difficulty != TripDifficulty.UNDEFINED) {
                // UNDEFINED adds no filter, so it keeps every difficulty. Any other value filters
                // for its stored number; for example, HARD filters for 3.
                filterByTripDifficulty { FilterOption.EQ(it, modifier.difficulty.value) }
            }
            is ItemModifier.Limit -> withLimitAndOffset(modifier.limit)
            is ItemModifier.StartDate.From -> withDateStart()
                .filterByStartDate { FilterOption("$it >= ?", listOf(databaseDate(modifier.dateFrom))) }
            is ItemModifier.StartDate.FromTo -> withDateStart()
                .filterByStartDate { between(it, databaseDate(modifier.dateFrom), databaseDate(modifier.dateTo)) }
            is ItemModifier.Related.TripsRelatedToPlace -> filterTripsByObjectId { FilterOption.EQ(it, modifier.placeId.rawValue) }
            is ItemModifier.Related.PlacesRelatedToEvent -> filterByEventId { FilterOption.EQ(it, modifier.eventId.rawValue) }
            is ItemModifier.EnumParam -> filterByEnumParam(modifier.id) { FilterOption.EQ(it, modifier.value) }
            is ItemModifier.EnumParamValues -> filterByEnumParam(modifier.id) { it.isIn(modifier.values) }
            is ItemModifier.BooleanParam -> filterByIntParam(modifier.id) { FilterOption.EQ(it, modifier.value) }
            is ItemModifier.FloatRangeParam -> filterByFloatRangeParam(modifier.id) { between(it, modifier.startValue, modifier.endValue) }
            is ItemModifier.Id -> filterById { FilterOption.EQ(it, modifier.itemId.rawValue) }
            is ItemModifier.Ids -> filterById { it.isIn(modifier.itemIds.map { id -> id.rawValue }) }
            is ItemModifier.Sort -> sort(modifier)
            is ItemModifier.WithMultimedia, is ItemModifier.Name, is ItemModifier.Rating -> Unit
        }
    }

    private fun ItemSqlBuilder.sort(modifier: ItemModifier.Sort) {
        // Each sortBy method passes its own column to order, which wraps that column as ASC or
        // DESC according to the modifier's ascending flag.
        val order: (String) -> SortOption = { if (modifier.ascending) SortOption.ASC(it) else SortOption.DESC(it) }
        when (modifier) {
            is ItemModifier.Sort.Name -> sortByName(order)
            is ItemModifier.Sort.StartDate -> sortByDateStart(order)
            is ItemModifier.Sort.ModifyDate -> sortByDateModify(order)
            is ItemModifier.Sort.CreateDate -> sortByDateAdd(order)
            is ItemModifier.Sort.UserLocation -> sortByDistanceFromUser(LatLng.create(modifier.lat, modifier.lon), order)
            is ItemModifier.Sort.Length -> sortByTripDistance(order)
            is ItemModifier.Sort.Duration -> sortByTripDuration(order)
            is ItemModifier.Sort.Weight -> sortByWeight(order)
            is ItemModifier.Sort.Recommended -> sortByRecommended(order)
            is ItemModifier.Sort.Category -> sortByCategoryId(order)
            is ItemModifier.Sort.Rating, is ItemModifier.Sort.EventsByMinDays -> Unit
        }
    }

    /**
     * SQL BETWEEN includes both ends. For example, a Duration from 30 minutes to 2 hours gives
     * "column BETWEEN ? AND ?" bound to 30 and 120.
     */
    private fun between(column: String, from: Any, to: Any) = FilterOption("$column BETWEEN ? AND ?", listOf(from, to))

    /**
     * Writes one placeholder per value, joined by commas. For example, ids 4 and 7 give "column
     * NOT IN (?, ?)" bound to 4 and 7, while an empty list gives "NOT IN ()" with nothing bound.
     */
    private fun notIn(column: String, values: List<Any>) =
        FilterOption("$column NOT IN (${values.joinToString { "?" }})", values)

    /**
     * Makes a new formatter on each call, because SimpleDateFormat keeps mutable state. Locale.US
     * keeps the digits plain whatever the device language is, and the device's default time zone
     * applies.
     */
    private fun databaseDate(date: Date) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date)
}
