/*
 * Reads events from the guide database and assembles an event's detail. getEvents maps each row of
 * a given query to an Event. getEventDetail loads the event row by id and wraps the first row in
 * DetailRow. It then adds the event's categories, its multimedia, the places linked to it by event
 * id and its parameter values, each from its own repository. DetailRow, which is also used for
 * articles, picks the shared detail fields out of an ItemRow.
 */
package pl.norririo.treespot.guideRepository.item

import pl.norririo.framework.core_database.loader.DatabaseCoroutineSimpleLoader
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.event.EventDetail
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository

/**
 * Events of the guide database; the detail adds the places the event takes place in.
 */
class EventBridgeRepository(
    private val itemMultimediaRepository: ItemMultimediaRepository,
    private val categoryRepository: CategoryRepository,
    private val placeRepository: PlaceRepository,
    private val parameterRepository: ParameterRepository,
) : EventRepository {

    private val loader = DatabaseCoroutineSimpleLoader(TreespotDatabaseManager)

    override suspend fun getEvents(sql: RawSql): List<Event> = loader.loadItems(sql) { toEvent() }

    /**
     * Throws NoSuchElementException when the guide has no such event.
     */
    override suspend fun getEventDetail(itemId: ItemId): EventDetail {
        val sql = ItemSqlBuilder().withAllForItem().withEventAttributes().withIsInPlanner()
            .filterById { FilterOption.EQ(it, itemId.rawValue) }.buildSql()
        val row = loader.loadItems(sql) { DetailRow(toEvent(), this) }.first()
        // The further lookups run one after another in argument order, and each is a separate
        // suspending call.
        return EventDetail(
            event = row.item,
            description = row.description,
            isRecommended = row.isRecommended,
            www = row.www,
            email = row.email,
            numbers = row.numbers,
            isFavourite = row.isFavourite,
            inCategories = categoryRepository.getCategoriesOf(itemId),
            multimedia = itemMultimediaRepository.get(itemId),
            relatedPlaces = placeRepository.getPlaces(
                ItemSqlBuilder().withSimple().withPostalCode().withCity()
                    .filterByEventId { FilterOption.EQ(it, itemId.rawValue) }.buildSql()
            ),
            dateAdd = row.dateAdd,
            dateModify = row.dateModify,
            params = parameterRepository.getValuesForItem(itemId),
        )
    }
}

/**
 * What a detail screen shows of an item row besides the item itself; a missing modify date is the
 * date added.
 */
internal class DetailRow<T>(val item: T, row: ItemRow) {
    /**
     * Each field is read once, when the DetailRow is built, from the row it is given.
     */
    val description = row.description
    val isRecommended = row.isRecommended
    val www = row.www
    val email = row.email
    val numbers = row.phoneNumbers
    val isFavourite = row.isInPlanner
    val dateAdd = row.date("item.date_add")
    /**
     * Example: a row with date_add set and date_modify missing gives dateModify equal to dateAdd;
     * when both are missing, both are null.
     */
    val dateModify = row.date("item.date_modify") ?: dateAdd
}
