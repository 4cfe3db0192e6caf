/*
 * Builds SELECT queries over the item table by chaining calls on one builder: with* methods add
 * result columns, joins and correlated subqueries, filter* methods add conditions through
 * filterCreator or addFilterOption, and sort* methods add orderings through sortCreator. Nearly
 * every method returns the same builder via also, so calls accumulate into the shared columns,
 * tables, joins, wheres and creator collections, which this class only appends to. Several methods
 * gate their effect on GuideApplicationDatabaseSettings flags and do nothing when a flag is off.
 * Bound values travel as ? parameters inside Where clauses, while a few subqueries splice the
 * language or a coordinate straight into the SQL text.
 */
package pl.norririo.framework.treespot_database.sqlBuilder

import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.treespot_database.GuideApplicationDatabaseSettings
import pl.norririo.framework.treespot_database.MaxClause
import pl.norririo.framework.treespot_database.tables.treespotTable.EnumParamColumns
import pl.norririo.framework.treespot_database.tables.treespotTable.IntParamColumns
import pl.norririo.framework.treespot_database.tables.treespotTable.ItemCategoryTable
import pl.norririo.framework.treespot_database.types.PlannerType
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.LeftOuterJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

/**
 * Open so other builders can extend it; everything it needs beyond item columns (language, the
 * collections, the creators) comes from BaseSqlBuilder.
 */
open class ItemSqlBuilder : BaseSqlBuilder() {

    override fun getTableName() = "item"

    override fun idColumn() = "item.id"

    fun withType() = this.also {
        columns.add("item.type")
    }

    fun withPosition() = this.also {
        columns.add("item.latitude")
        columns.add("item.longitude")
    }

    /**
     * An inner join, so items with no item_translation row in the current language drop out of the
     * result rather than getting a null description.
     */
    fun withDesc() = this.also {
        tables.add("item_translation")
        joins.add(
            InnerJoin(
                "item_translation",
                "item.id",
                "item_translation.item_id",
                Where.SimpleWhere("item_translation.lang = ?", language)
            )
        )
        columns.add("item_translation.description")
    }

    /**
     * Adds the same item_translation join as withDesc, withTags, filterByName and sortByName; each
     * call appends its own identical InnerJoin entry to joins.
     */
    fun withName() = this.also {
        columns.add("item_translation.name")
        tables.add("item_translation")
        joins.add(
            InnerJoin(
                "item_translation",
                "item.id",
                "item_translation.item_id",
                Where.SimpleWhere("item_translation.lang = ?", language)
            )
        )
    }

    fun withCategoryId() = this.also {
        columns.add("item.category_id")
    }

    /**
     * A left outer join, unlike the item_translation joins, so an item whose category has no
     * translation in the current language still appears with a null category name.
     */
    fun withCategoryName() = this.also {
        columns.add(ItemCategoryTable.Translation.NAME)
        tables.add("item_category_translation")
        joins.add(
            LeftOuterJoin(
                "item_category_translation",
                "item.category_id",
                ItemCategoryTable.Translation.ITEM_CATEGORY_ID,
                Where.SimpleWhere("${ItemCategoryTable.Translation.LANG} = ?", language)
            )
        )
    }

    /**
     * Correlated subquery that yields one row per item; LIMIT 1 picks a single translation if
     * several match, and the result is null when the city has none in the current language.
     */
    fun withCity() = this.also {
        // The language is written into the SQL as a quoted literal here rather than bound as a
        // parameter.
        columns.add("(SELECT city_translation.name FROM city_translation WHERE city_translation.city_id = item.city_id AND city_translation.lang = '$language' LIMIT 1) as city_name")
    }

    fun withPostCity() = this.also {
        columns.add("(SELECT city_translation.name FROM city_translation WHERE city_translation.city_id = item.post_city_id AND city_translation.lang = '$language' LIMIT 1) as post_city_name")
    }

    fun withParentId() = this.also {
        columns.add("item.parent_id")
    }

    fun withPostalCode() = this.also {
        columns.add("item.postal_code")
    }

    fun withPostCityId() = this.also {
        columns.add("item.post_city_id")
    }

    fun withCityId() = this.also {
        columns.add("item.city_id")
    }

    fun withAddress() = this.also {
        columns.add("item.address")
    }

    fun withWww() = this.also {
        columns.add("item.www")
    }

    fun withEmail() = this.also {
        columns.add("item.email")
    }

    fun withPhone() = this.also {
        columns.add("item.phone")
    }

    fun withRecommended() = this.also {
        columns.add("item.recommended")
    }

    fun withDateExpire() = this.also {
        columns.add("item.date_expire")
    }

    /**
     * When dateAddEnabled is false the column is silently left out, so callers reading date_add
     * must check the same flag.
     */
    fun withDateAdd() = this.also {
        if (GuideApplicationDatabaseSettings.dateAddEnabled) columns.add("item.date_add")
    }

    fun withDateModify() = this.also {
        columns.add("item.date_modify")
    }

    fun withWeight() = this.also {
        if (GuideApplicationDatabaseSettings.itemWeightEnabled) columns.add("item.weight")
    }

    fun withCreatedByUserId() = this.also {
        if (GuideApplicationDatabaseSettings.createdByUserIdEnabled) columns.add("item.created_by_user_id")
    }

    /**
     * The four withHas* shortcuts differ only in the MultimediaType handed to
     * withHasMultimediaType.
     */
    fun withHasPhoto() = this.also {
        withHasMultimediaType(MultimediaType.IMAGE)
    }

    fun withHasSound() = this.also {
        withHasMultimediaType(MultimediaType.SOUND)
    }

    fun withHasPanorama() = this.also {
        withHasMultimediaType(MultimediaType.PANORAMA)
    }

    fun withHasYouTube() = this.also {
        withHasMultimediaType(MultimediaType.YOUTUBE)
    }

    /**
     * Counts the item's multimedia rows of that type; a zero count means none, so callers treat
     * any positive value as true. The alias comes from the type, so different types give distinct
     * column names.
     */
    fun withHasMultimediaType(multimediaType: MultimediaType) = this.also {
        columns.add("(SELECT COUNT(*) FROM multimedia WHERE multimedia.item_id = item.id AND multimedia.type = ${(multimediaType.value)}) as ${multimediaType.getSpecificColumnName()}")
    }


    /**
     * Treats item.id as a trip id: it counts SOUND multimedia attached to any object linked to the
     * trip through trip_has_object. For an item that is not a trip the count is 0.
     */
    fun withTripIsAudioguide() = this.also {
        columns.add("(SELECT COUNT(*) FROM trip_has_object JOIN multimedia ON multimedia.item_id = trip_has_object.object_id WHERE trip_has_object.trip_id = item.id AND multimedia.type = ${MultimediaType.SOUND.value}) as is_audioguide")
    }

    /**
     * Picks the image with the lowest ordinary value as the item's photo; null when the item has
     * no image.
     */
    fun withPhotoId() = this.also {
        columns.add("(SELECT multimedia.id FROM multimedia WHERE multimedia.item_id = item.id AND multimedia.type = ${MultimediaType.IMAGE.value} ORDER BY multimedia.ordinary LIMIT 1) as photo_id")
    }

    /**
     * Inner join on event, so only items that have an event row are returned once this is used.
     */
    fun withDateStart() = this.also {
        joins.add(InnerJoin("event", "item.id", "event.item_id"))
        columns.add("event.date_start")
    }

    fun withDateEnd() = this.also {
        joins.add(InnerJoin("event", "item.id", "event.item_id"))
        columns.add("event.date_end")
    }

    fun withDuration() = this.also {
        // Inner join on trip, which limits results to items that have a trip row; the other trip
        // column methods add the same join.
        joins.add(InnerJoin("trip", "item.id", "trip.item_id"))
        columns.add("trip.duration")
    }

    /**
     * Both the join and the column depend on reversedDurationEnabled, so with the flag off the
     * trip filter is not applied either.
     */
    fun withReversedDuration() = this.also {
        if (GuideApplicationDatabaseSettings.reversedDurationEnabled) {
            joins.add(InnerJoin("trip", "item.id", "trip.item_id"))
            columns.add("trip.duration_rev")
        }
    }

    fun withDifficulty() = this.also {
        joins.add(InnerJoin("trip", "item.id", "trip.item_id"))
        columns.add("trip.difficulty")
    }

    fun withDistance() = this.also {
        joins.add(InnerJoin("trip", "item.id", "trip.item_id"))
        columns.add("trip.distance")
    }

    /**
     * Every table alias is derived from alias, so each call needs its own alias; withIntParam and
     * filterByIntParam build the same item_has_item_param_int_ prefix and clash if given the same
     * alias. For alias "size" the tables become item_has_item_param_int_size and
     * item_param_enum_translation_size.
     */
    fun withEnumParam(paramId: Int, alias: String) = this.also {
        val joinTable = "item_has_item_param_int_$alias"
        val joinTable2 = "item_param_enum_translation_$alias"

        // Left join keeps items lacking this parameter; the param id goes into the ON condition so
        // other parameters of the same item are not matched.
        joins.add(
            LeftOuterJoin(
                "item_has_item_param_int as $joinTable",
                idColumn(),
                "$joinTable.${"item_has_item_param_int.item_id".removeTableName()}",
                Where.SimpleWhere("$joinTable.${"item_has_item_param_int.item_param_id".removeTableName()} = ?", paramId)
            )
        )

        // The stored int value of the parameter is the enum id, and its translation is looked up
        // in the current language. Both joins are left joins, so a missing value or translation
        // yields nulls instead of dropping the item.
        joins.add(
            LeftOuterJoin(
                "item_param_enum_translation as $joinTable2",
                "$joinTable2.${"item_param_enum_translation.item_param_enum_id".removeTableName()}",
                "$joinTable.${"item_has_item_param_int.value".removeTableName()}",
                Where.SimpleWhere("$joinTable2.${"item_param_enum_translation.lang".removeTableName()} = ?", language)
            )
        )

        // Column names come from EnumParamColumns so callers can read the results back with the
        // companion helpers using the same alias.
        columns.add(getEnumParamColumnValue(alias))
        columns.add(getEnumParamColumn(alias))
    }

    fun withStringParam(paramId: Int, alias: String) = this.also {
        val joinTable = "item_has_item_param_string_$alias"
        // Accepts a value in the current language or one with no language at all, so
        // language-neutral strings still match.
        val optionForLanguage = FilterOption.EQ("$joinTable.${"item_has_item_param_string.lang".removeTableName()}", language)
            .addOr(FilterOption.ISNULL("$joinTable.${"item_has_item_param_string.lang".removeTableName()}"))

        // Resulting condition: item_param_id = paramId AND (lang = language OR lang IS NULL), used
        // as the ON clause of the left join below.
        val where = FilterOption.EQ("$joinTable.${"item_has_item_param_string.item_param_id".removeTableName()}", paramId)
            .addAnd(optionForLanguage)
            .toWhere()

        joins.add(
            LeftOuterJoin(
                "item_has_item_param_string as $joinTable",
                idColumn(),
                "$joinTable.${"item_has_item_param_string.item_id".removeTableName()}",
                where
            )
        )

        // Exposed under the caller's alias; null when the item has no such parameter.
        columns.add("$joinTable.${"item_has_item_param_string.value".removeTableName()} as $alias")
    }

    /**
     * Same join pattern as the first join of withEnumParam, but the raw int value is read back via
     * IntParamColumns.
     */
    fun withIntParam(paramId: Int, alias: String) = this.also {
        val joinTable = "item_has_item_param_int_$alias"
        val where = FilterOption.EQ(
            "$joinTable.${"item_has_item_param_int.item_param_id".removeTableName()}",
            paramId
        ).toWhere()

        joins.add(
            LeftOuterJoin(
                "item_has_item_param_int as $joinTable",
                idColumn(),
                "$joinTable.${"item_has_item_param_int.item_id".removeTableName()}",
                where
            )
        )

        columns.add(getIntParamColumn(alias))
    }

    /**
     * Counts planner rows for this item with the REGULAR_TREESPOT type, so 0 means not in the
     * planner; unlike filterByPlanner it keeps every item.
     */
    fun withIsInPlanner() = this.also {
        columns.add("(SELECT COUNT(*) FROM planner WHERE planner.id = item.id AND planner.type = \"${PlannerType.REGULAR_TREESPOT.text}\") as is_in_planner")
    }

    // Squared planar distance in degrees, only usable for ordering
    private fun withDistanceFromUser(
        userLocation: LatLng,
    ) = this.also {

        // The user coordinates are wrapped in parentheses so a negative value renders as
        // item.longitude-(-3.5). Example: user at lat 50, lng 20 and item at lat 51, lng 22 gives
        // (22-20)² + (51-50)² = 4 + 1 = 5.
        columns.add("(SELECT ((item.longitude-(${userLocation.longitude}))*(item.longitude-(${userLocation.longitude}))) + ((item.latitude-(${userLocation.latitude}))*(item.latitude-(${userLocation.latitude})))) as distance_from_user")
    }

    /**
     * Helpers that rebuild the aliased column names used by withIntParam and withEnumParam, so
     * result readers derive them from the same alias.
     */
    companion object {
        fun getIntParamColumn(alias: String) = IntParamColumns(alias).column
        fun getEnumParamColumn(alias: String) = EnumParamColumns(alias).column
        fun getEnumParamColumnValue(alias: String) = EnumParamColumns(alias).columnValue
    }

    /**
     * func is an extension on String; the id column is passed as both receiver and argument.
     */
    override fun filterById(func: String.(String) -> FilterOption) = this.also {
        filterCreator.addToFilter(idColumn()) { it.func(it) }
    }


    fun filterByParentId(func: (String) -> FilterOption) = this.also {
        filterCreator.addToFilter("item.parent_id", func)
    }

    /**
     * Besides the filter it adds the item_translation join the condition needs, so items without a
     * name in the current language are excluded.
     */
    fun filterByName(func: (String) -> FilterOption) = this.also {
        filterCreator.addToFilter("item_translation.name", func)
        tables.add("item_translation")
        joins.add(
            InnerJoin(
                "item_translation",
                "item.id",
                "item_translation.item_id",
                Where.SimpleWhere("item_translation.lang = ?", language)
            )
        )
    }

    fun filterByType(func: (String) -> FilterOption) = this.also {
        filterCreator.addToFilter("item.type", func)
    }

    /**
     * Here the item is the event itself: item.id matches event.item_id and the filter applies to
     * the object the event belongs to.
     */
    fun filterEventsByObjectId(func: (String) -> FilterOption) = this.also {
        joins.add(InnerJoin("event", "item.id", "event.item_id"))
        filterCreator.addToFilter("event.object_id", func)
    }

    /**
     * The opposite direction to filterEventsByObjectId: the item is the object, joined on
     * event.object_id, and the filter picks which event it hosts.
     */
    fun filterByEventId(func: (String) -> FilterOption) = this.also {
        joins.add(InnerJoin("event", "item.id", "event.object_id"))
        filterCreator.addToFilter("event.item_id", func)
    }

    /**
     * Although the join is a left join, filtering on route_segment_id in the filter removes trips
     * with no matching segment unless the given condition accepts null.
     */
    fun filterBySegmentId(func: (String) -> FilterOption) = this.also {
        joins.add(
            LeftOuterJoin(
                "trip_has_route_segment",
                "item.id",
                "trip_has_route_segment.trip_id"
            )
        )
        filterCreator.addToFilter("trip_has_route_segment.route_segment_id", func)
    }

    /**
     * Item is a trip member here (object_id); filterTripsByObjectId is the reverse, treating the
     * item as the trip.
     */
    fun filterByTripId(func: (String) -> FilterOption) = this.also {
        joins.add(
            InnerJoin(
                "trip_has_object",
                "item.id",
                "trip_has_object.object_id"
            )
        )
        filterCreator.addToFilter("trip_has_object.trip_id", func)
    }

    fun filterByTripDuration(func: (String) -> FilterOption) = this.also {
        joins.add(InnerJoin("trip", "item.id", "trip.item_id"))
        filterCreator.addToFilter("trip.duration", func)
    }

    fun filterByTripDistance(func: (String) -> FilterOption) = this.also {
        joins.add(InnerJoin("trip", "item.id", "trip.item_id"))
        filterCreator.addToFilter("trip.distance", func)
    }

    fun filterByTripDifficulty(func: (String) -> FilterOption) = this.also {
        joins.add(InnerJoin("trip", "item.id", "trip.item_id"))
        filterCreator.addToFilter("trip.difficulty", func)
    }

    /**
     * Zero is treated as "no position", so items at 0 latitude or 0 longitude are excluded. This
     * method returns Unit, not the builder, so it ends a call chain.
     */
    fun filterByHasPosition() {
        val nullValue = 0
        addFilterOption(FilterOption.NEQ("item.latitude", nullValue))
        addFilterOption(FilterOption.NEQ("item.longitude", nullValue))
    }

    /**
     * The default alias "int_$paramId" gives, for paramId 7, the table alias
     * item_has_item_param_int_int_7 and filterFun receives item_has_item_param_int_int_7.value.
     */
    fun filterByIntParam(
        paramId: Int,
        alias: String = "int_$paramId",
        filterFun: (value: String) -> FilterOption,

        ) = this.also {
        val joinTable = "item_has_item_param_int_$alias"
        joins.add(
            LeftOuterJoin(
                "item_has_item_param_int as $joinTable",
                idColumn(),
                "$joinTable.${"item_has_item_param_int.item_id".removeTableName()}",
                Where.SimpleWhere("$joinTable.${"item_has_item_param_int.item_param_id".removeTableName()} = ?", paramId)
            )
        )

        // The join matches only rows of this parameter id, so the filter sees the parameter's
        // value or null for items without it.
        addFilterOption(filterFun.invoke("$joinTable.value"))
    }

    /**
     * Identical join to filterByIntParam apart from the default alias "enum_$paramId", so the
     * filter compares the stored enum id.
     */
    fun filterByEnumParam(
        paramId: Int,
        alias: String = "enum_$paramId",
        filterFun: (value: String) -> FilterOption,
    ) = this.also {
        val joinTable = "item_has_item_param_int_$alias"
        joins.add(
            LeftOuterJoin(
                "item_has_item_param_int as $joinTable",
                idColumn(),
                "$joinTable.${"item_has_item_param_int.item_id".removeTableName()}",
                Where.SimpleWhere("$joinTable.${"item_has_item_param_int.item_param_id".removeTableName()} = ?", paramId)
            )
        )

        addFilterOption(filterFun.invoke("$joinTable.value"))
    }

    /**
     * Uses the float parameter table; the default alias prefix repeats "enum_", but the table
     * prefix differs, so it does not clash with filterByEnumParam.
     */
    fun filterByFloatRangeParam(
        paramId: Int,
        alias: String = "enum_$paramId",
        filterFun: (value: String) -> FilterOption,
    ) = this.also {
        val joinTable = "item_has_item_param_float_$alias"
        joins.add(
            LeftOuterJoin(
                "item_has_item_param_float as $joinTable",
                idColumn(),
                "$joinTable.${"item_has_item_param_float.item_id".removeTableName()}",
                Where.SimpleWhere("$joinTable.${"item_has_item_param_float.item_param_id".removeTableName()} = ?", paramId)
            )
        )

        addFilterOption(filterFun.invoke("$joinTable.value"))
    }

    fun filterByRecommended(func: (String) -> FilterOption) = this.also {
        filterCreator.addToFilter("item.recommended", func)
    }

    /**
     * With publicAppEnabled off neither the join nor the filter is added, so the result is
     * unfiltered.
     */
    fun filterByPublicCategory(func: (String) -> FilterOption) = this.also {
        if (GuideApplicationDatabaseSettings.publicAppEnabled) {
            joins.add(InnerJoin("item_category", "item.category_id", "item_category.id"))
            filterCreator.addToFilter("item_category.public_app", func)
        }
    }

    fun filterByWeight(func: (String) -> FilterOption) = this.also {
        if (GuideApplicationDatabaseSettings.itemWeightEnabled)
            filterCreator.addToFilter("item.weight", func)
    }

    fun filterByCreatedUserId(func: (String) -> FilterOption) = this.also {
        if (GuideApplicationDatabaseSettings.createdByUserIdEnabled)
            filterCreator.addToFilter("item.created_by_user_id", func)
    }

    fun filterByMainCategoryId(func: (String) -> FilterOption) = this.also {
        filterCreator.addToFilter("item.category_id", func)
    }

    /**
     * func runs twice, once per column, and the two options are ORed, so the main category or any
     * extra category may match.
     */
    fun filterByAnyCategoryId(func: (String) -> FilterOption) = this.also {
        val option = func.invoke("item.category_id").addOr(func.invoke("item_has_category.category_id"))
        filterCreator.addToFilter(option)
        // Left join: an item linked to several categories yields one row per link unless grouped,
        // e.g. with groupById.
        joins.add(
            LeftOuterJoin(
                "item_has_category",
                "item.id",
                "item_has_category.item_id"
            )
        )
    }

    fun filterTripsByObjectId(func: (String) -> FilterOption) = this.also {
        joins.add(
            InnerJoin(
                "trip_has_object",
                "item.id",
                "trip_has_object.trip_id"
            )
        )
        filterCreator.addToFilter("trip_has_object.object_id", func)
    }

    fun filterByMultimediaType(func: (String) -> FilterOption) = this.also {
        joins.add(InnerJoin("multimedia", "item.id", "multimedia.item_id"))
        filterCreator.addToFilter("multimedia.type", func)
    }

    fun filterByMultimediaRole(func: (String) -> FilterOption) = this.also {
        joins.add(InnerJoin("multimedia", "item.id", "multimedia.item_id"))
        filterCreator.addToFilter("multimedia.role", func)
    }

    /**
     * item_has_item links are stored as pairs, so the subquery takes the other side of every pair
     * containing itemId in either column.
     */
    fun filterByItemInItem(itemId: Int) = this.also {
        var itemColumn = "item_has_item.item_1"
        var otherItemColumn = "item_has_item.item_2"

        itemColumn = itemColumn.removeTableName()
        otherItemColumn = otherItemColumn.removeTableName()

        // Items linked in either direction
        val subQuery =
            "(SELECT $otherItemColumn FROM item_has_item WHERE $itemColumn = ? UNION SELECT $itemColumn FROM item_has_item WHERE $otherItemColumn = ?)"
        // itemId is bound twice, once for each ? in the UNION subquery, in order.
        wheres.add(Where.SimpleWhere("item.id IN $subQuery", itemId, itemId))
    }

    /**
     * No event join is added here, so the query must already include it via withDateEnd,
     * withEventAttributes or sortByDateStart.
     */
    fun filterByEndDate(func: (String) -> FilterOption) = this.also {
        filterCreator.addToFilter("event.date_end", func)
    }

    fun filterByStartDate(func: (String) -> FilterOption) = this.also {
        filterCreator.addToFilter("event.date_start", func)
    }

    /**
     * The caller supplies the date column, and any join it needs must be added separately; the
     * month, day and year variants differ only in which filterCreator helper extracts the date
     * part.
     */
    fun filterByMonth(func: (String) -> FilterOption, column: String) = this.also {
        filterCreator.addToFilterMonth(column, func)
    }

    fun filterByDay(func: (String) -> FilterOption, column: String) = this.also {
        filterCreator.addToFilterDay(column, func)
    }

    fun filterByYear(func: (String) -> FilterOption, column: String) = this.also {
        filterCreator.addToFilterYear(column, func)
    }

    /**
     * Inner join keeps only items present in the planner with the REGULAR_TREESPOT type; the type
     * is compared through a Where built from FilterOption.
     */
    fun filterByPlanner() = this.also {
        joins.add(
            InnerJoin(
                "planner",
                "item.id",
                "planner.id",
                FilterOption.EQ("planner.type", PlannerType.REGULAR_TREESPOT.text).toWhere()
            )
        )
    }

    fun sortByRecommended(func: (String) -> SortOption) = this.also {
        sortCreator.addToSorter(func.invoke("item.recommended"))
    }

    /**
     * The only path to the private withDistanceFromUser: the squared distance column is added
     * first so the sort can refer to its alias distance_from_user.
     */
    fun sortByDistanceFromUser(userLocation: LatLng, func: (String) -> SortOption) = this.also {
        withDistanceFromUser(userLocation)
        sortCreator.addToSorter(func.invoke("distance_from_user"))
    }

    /**
     * Adds the date_start column and the event join along with the sort, so it works without
     * withDateStart.
     */
    fun sortByDateStart(func: (String) -> SortOption) = this.also {
        joins.add(InnerJoin("event", "item.id", "event.item_id"))
        columns.add("event.date_start")
        sortCreator.addToSorter(func.invoke("event.date_start"))
    }

    /**
     * With dateAddEnabled off no sort is added and the ordering falls back to whatever other sorts
     * exist.
     */
    fun sortByDateAdd(func: (String) -> SortOption) = this.also {
        if (GuideApplicationDatabaseSettings.dateAddEnabled)
            sortCreator.addToSorter(func.invoke("item.date_add"))
    }

    fun sortByDateModify(func: (String) -> SortOption) = this.also {
        sortCreator.addToSorter(func.invoke("item.date_modify"))
    }

    fun sortByName(func: (String) -> SortOption) = this.also {
        tables.add("item_translation")
        joins.add(
            InnerJoin(
                "item_translation",
                "item.id",
                "item_translation.item_id",
                Where.SimpleWhere("item_translation.lang = ?", language)
            )
        )
        sortCreator.addToSorter(func.invoke("item_translation.name"))
    }

    /**
     * Orders trip members by their distance from the trip's start and also returns that distance;
     * sortTripPlacesByDistance sorts on it without selecting it.
     */
    fun sortByDistanceFromTripBeginning(func: (String) -> SortOption) = this.also {
        joins.add(
            InnerJoin(
                "trip_has_object",
                "item.id",
                "trip_has_object.object_id"
            )
        )
        columns.add("trip_has_object.distance")
        sortCreator.addToSorter(func.invoke("trip_has_object.distance"))
    }

    fun sortByTripDistance(func: (String) -> SortOption) = this.also {
        joins.add(InnerJoin("trip", "item.id", "trip.item_id"))
        sortCreator.addToSorter(func.invoke("trip.distance"))
    }

    fun sortByTripDuration(func: (String) -> SortOption) = this.also {
        joins.add(InnerJoin("trip", "item.id", "trip.item_id"))
        sortCreator.addToSorter(func.invoke("trip.duration"))
    }

    fun sortByCategoryId(func: (String) -> SortOption) = this.also {
        sortCreator.addToSorter(func.invoke("item.category_id"))
    }

    /**
     * Inner join on item_category, so items whose category_id matches no category are dropped from
     * the sorted result.
     */
    fun sortBySequence(func: (String) -> SortOption) = this.also {
        joins.add(InnerJoin("item_category", "item.category_id", "item_category.id"))
        sortCreator.addToSorter(func.invoke("item_category.sequence"))
    }

    fun sortByWeight(func: (String) -> SortOption) = this.also {
        if (GuideApplicationDatabaseSettings.itemWeightEnabled)
            sortCreator.addToSorter(func.invoke("item.weight"))
    }

    fun sortTripPlacesByDistance(func: (String) -> SortOption) = this.also {
        joins.add(
            InnerJoin(
                "trip_has_object",
                "item.id",
                "trip_has_object.object_id"
            )
        )
        sortCreator.addToSorter(func.invoke("trip_has_object.distance"))
    }

    fun groupById() = this.also {
        groupCreator.addToGroup("item.id")
    }

    /**
     * The selected expression comes entirely from maxClause; this method contributes only the trip
     * join it relies on.
     */
    fun withMaxTripDistance(maxClause: MaxClause) = this.also {
        joins.add(InnerJoin("trip", "item.id", "trip.item_id"))
        columns.add(maxClause.getMaxClause())
    }

    fun withMaxTripDuration(maxClause: MaxClause) = this.also {
        joins.add(InnerJoin("trip", "item.id", "trip.item_id"))
        columns.add(maxClause.getMaxClause())
    }

    /**
     * These overrides call the base behavior but return the builder typed as ItemSqlBuilder, so
     * chains can continue with the methods of this class.
     */
    override fun clearFilters() = this.also { super.clearFilters() }
    override fun withLimitAndOffset(limit: Int, offset: Int) = this.also { super.withLimitAndOffset(limit, offset) }

    /**
     * The compact set of columns used for list rows: name, address, photo flag and id, category
     * and position.
     */
    fun withSimple() = this.also {
        withName()
        withAddress()
        withHasPhoto()
        withCategoryId()
        withPosition()
        withPhotoId()
    }

    /**
     * Each of these adds an inner trip join, so using this set restricts results to trips.
     */
    fun withTripAttributes() = this.also {
        withDuration()
        withReversedDuration()
        withDistance()
        withDifficulty()
    }

    /**
     * Inner event joins restrict the result to items that are events.
     */
    fun withEventAttributes() = this.also {
        withDateEnd()
        withDateStart()
    }

    override fun addFilterOption(filterOption: FilterOption) = this.also { super.addFilterOption(filterOption) }


    fun withTags() = this.also {
        columns.add("item_translation.tags")
        tables.add("item_translation")
        joins.add(
            InnerJoin(
                "item_translation",
                "item.id",
                "item_translation.item_id",
                Where.SimpleWhere("item_translation.lang = ?", language)
            )
        )
    }

    /**
     * Full detail for one item; columns behind disabled settings flags are skipped silently, and
     * the name and description joins exclude items without a translation in the current language.
     */
    fun withAllForItem() = this.also {
        withCategoryId()
        withName()
        withDesc()
        withWww()
        withParentId()
        withPostalCode()
        withAddress()
        withCity()
        withPostCity()
        withCityId()
        withDateAdd()
        withDateExpire()
        withDateModify()
        withEmail()
        withHasPhoto()
        withHasSound()
        withPhotoId()
        withPosition()
        withPostCityId()
        withRecommended()
        withPhone()
        withWeight()
        withType()
        withCreatedByUserId()
        withTripIsAudioguide()
    }
}
