/*
 * Wraps an Android Cursor that sits on one row of an item query and turns that row into a Place,
 * Trip, Event or Article. Each typed reader first checks that the column exists, so one class
 * serves queries that select different columns; the id and category id are read without that
 * check. On construction the optional columns are copied into attributes by the put helpers, and
 * callers may add more before a to-builder hands the map on. readItems creates one ItemRow per row
 * and calls the converter while the cursor still sits on that row, then closes the cursor.
 */
package pl.norririo.treespot.guideRepository.item

import android.database.Cursor
import java.util.Date
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.extensions.removeIfAlias
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.core_database.loader.CoroutineSimpleLoader
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.guideCommon.article.Article
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.putCategoryName
import pl.norririo.treespot.guideCommon.item.putDateAdd
import pl.norririo.treespot.guideCommon.item.putDateModify
import pl.norririo.treespot.guideCommon.item.putIsInPlanner
import pl.norririo.treespot.guideCommon.item.putParentId
import pl.norririo.treespot.guideCommon.item.putPhone
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier
import pl.norririo.treespot.treespotCommon.attributes.reader.CursorPrimitivesReader
import pl.norririo.treespot.treespotCommon.attributes.reader.PrimitivesReader
import pl.norririo.treespot.treespotCommon.baseItem.EmailAddress
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.PhoneNumbers
import pl.norririo.treespot.treespotCommon.baseItem.Www
import kotlin.time.Duration.Companion.minutes

/**
 * The current row of an item query. Columns the query did not select read as empty; what callers
 * add, and the optional columns the custom attributes know (date added, phone...), end up in
 * [attributes].
 */
internal class ItemRow(private val cursor: Cursor) : PrimitivesModifier, PrimitivesReader by CursorPrimitivesReader(cursor) {
    /**
     * The same map is handed to toPlace and toArticle, so entries added after construction but
     * before those calls reach the result.
     */
    val attributes = mutableMapOf<String, Any>()

    init {
        // Runs before any converter, so a converter already sees these entries; each put is
        // skipped when its column is missing or null.
        date("item.date_add")?.let(::putDateAdd)
        date("item.date_modify")?.let(::putDateModify)
        // Any positive value counts as in the planner, e.g. 2 gives true and 0 gives false.
        intOrNull("is_in_planner")?.let { putIsInPlanner(it > 0) }
        intOrNull("item.parent_id")?.let { putParentId(ItemId(it)) }
        // text gives an empty string both for a missing column and for NULL, so neither case adds
        // a phone entry.
        text("item.phone").takeIf { it.isNotEmpty() }?.let(::putPhone)
        text("category_name").takeIf { it.isNotEmpty() }?.let(::putCategoryName)
    }

    /**
     * This is the only method here that writes to attributes; a repeated key overwrites the
     * earlier value.
     */
    override fun add(key: String, value: Any) {
        attributes[key] = value
    }

    /**
     * The given name goes through removeTableName and removeIfAlias before the lookup, so callers
     * can pass qualified names such as item.phone; getColumnIndex gives -1 for a column the query
     * did not select.
     */
    private fun index(column: String) = cursor.getColumnIndex(column.removeTableName().removeIfAlias())

    fun has(column: String) = index(column) != -1

    /**
     * A null from getString and a missing column both end as an empty string.
     */
    fun text(column: String): String = index(column).takeIf { it != -1 }?.let { cursor.getString(it) }.orEmpty()

    /**
     * getNullableInt is asked only when the column exists, so an unselected column gives null.
     */
    fun intOrNull(column: String): Int? = if (has(column)) getNullableInt(column) else null

    fun doubleOrZero(column: String): Double = if (has(column)) getDouble(column) else 0.0

    fun date(column: String): Date? = if (has(column)) getDate(column) else null

    /**
     * Unlike the guarded readers, this goes straight to getInt, so every query a converter uses
     * must select item.id.
     */
    val id get() = ItemId(getInt("item.id"))

    /**
     * Missing coordinates become 0.0, so such an item sits at latitude 0, longitude 0.
     */
    val position get() = LatLngAlt.create(doubleOrZero("item.latitude"), doubleOrZero("item.longitude"))

    val description get() = HtmlDescription(text("item_translation.description"))

    val www get() = Www(text("item.www"))

    val email get() = EmailAddress(text("item.email"))

    /**
     * item.phone may hold several numbers separated by commas.
     */
    val phoneNumbers get() = PhoneNumbers(text("item.phone").split(',').map { it.trim() }.filter { it.isNotEmpty() })

    /**
     * Only exactly 1 counts; 2 or null give false, unlike the positive test in isInPlanner.
     */
    val isRecommended get() = intOrNull("item.recommended") == 1

    val isInPlanner get() = (intOrNull("is_in_planner") ?: 0) > 0

    /**
     * mainCategory is read unguarded; featuredPhoto stays null when photo_id is missing or NULL.
     */
    fun toPlace() = Place(
        id = id,
        location = position,
        name = text("item_translation.name"),
        mainCategory = getInt("item.category_id"),
        featuredPhoto = intOrNull("photo_id"),
        address = text("item.address"),
        postalCode = text("item.postal_code"),
        city = text("city_name"),
        customAttributes = attributes,
    )

    /**
     * Trips keep their length in metres and their duration in minutes; without the trip columns
     * (a query without withTripAttributes) both are 0.
     */
    fun toTrip() = Trip(
        id = id,
        position = position,
        name = text("item_translation.name"),
        categoryId = getInt("item.category_id"),
        photoId = intOrNull("photo_id"),
        distance = doubleOrZero("trip.distance").meters,
        duration = (intOrNull("trip.duration") ?: 0).minutes,
        difficulty = intOrNull("trip.difficulty").let { value -> TripDifficulty.values().find { it.value == value } } ?: TripDifficulty.UNDEFINED,
    )

    /**
     * Without the event columns, both dates fall back to Date(0), the epoch, and a missing photo
     * gives 0 instead of null.
     */
    fun toEvent() = Event(
        id = id,
        position = position,
        name = text("item_translation.name"),
        categoryId = getInt("item.category_id"),
        pictureId = intOrNull("photo_id") ?: 0,
        startDate = date("event.date_start") ?: Date(0),
        endDate = date("event.date_end") ?: Date(0),
        address = text("item.address"),
        postalCode = text("item.postal_code"),
        cityName = text("city_name"),
    )

    /**
     * Only the columns shared by all items, plus the attributes map, are read; no position is
     * read.
     */
    fun toArticle() = Article(
        id = id,
        name = text("item_translation.name"),
        categoryId = getInt("item.category_id"),
        photoId = intOrNull("photo_id"),
        attributes = attributes,
    )
}

/**
 * Turns every row of [sql] into an item; rows [convert] gives null for are left out.
 */
internal suspend fun <T : Any> CoroutineSimpleLoader.loadItems(sql: RawSql, convert: ItemRow.() -> T?): List<T> =
    load(sql).readItems(convert)

/**
 * Runs simpleLoad on the IO dispatcher; a null cursor gives an empty list instead of an error.
 */
internal suspend fun <T : Any> SimpleLoader.loadItems(sql: RawSql, convert: ItemRow.() -> T?): List<T> =
    withContext(DispatcherProvider.IO) { simpleLoad(sql)?.readItems(convert).orEmpty() }

/**
 * use closes the cursor after the loop, also when convert throws; an ItemRow reads its getters
 * from the live cursor, so every value must be taken inside convert.
 */
internal fun <T : Any> Cursor.readItems(convert: ItemRow.() -> T?): List<T> = use {
    val items = mutableListOf<T>()
    // A new ItemRow per row keeps the attributes of different items apart; a null from convert
    // drops that row.
    while (moveToNext()) ItemRow(this).convert()?.let(items::add)
    items
}
