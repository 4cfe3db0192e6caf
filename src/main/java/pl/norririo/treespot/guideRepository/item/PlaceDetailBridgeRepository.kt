/*
 * Builds the full PlaceDetail of one item. The item's row gives the place and its own fields, and
 * the category, multimedia, open schedule and parameter repositories fill in the rest by item id.
 * The row query runs first, so a missing place throws before any other repository is asked.
 */
package pl.norririo.treespot.guideRepository.item

import pl.norririo.framework.core_database.loader.DatabaseCoroutineSimpleLoader
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideCommon.openSchedule.OpenScheduleRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.place.PlaceDetail
import pl.norririo.treespot.guideCommon.place.repository.PlaceDetailRepository

class PlaceDetailBridgeRepository(
    private val parameterRepository: ParameterRepository,
    private val itemMultimediaRepository: ItemMultimediaRepository,
    private val openScheduleRepository: OpenScheduleRepository,
    private val categoryRepository: CategoryRepository,
) : PlaceDetailRepository {

    private val loader = DatabaseCoroutineSimpleLoader(TreespotDatabaseManager)

    /**
     * Throws NoSuchElementException when the guide has no such place.
     */
    override suspend fun getPlaceDetail(itemId: ItemId): PlaceDetail {
        // withIsInPlanner adds the is_in_planner column, which ItemRow turns into an attribute at
        // construction.
        val sql = ItemSqlBuilder().withAllForItem().withIsInPlanner()
            .filterById { FilterOption.EQ(it, itemId.rawValue) }.buildSql()
        // Each row becomes a DetailRow made of the built place and the ItemRow itself.
        val row = loader.loadItems(sql) { DetailRow(toPlace(), this) }.first()
        // The four repository calls below suspend one after another, in the order written.
        return PlaceDetail(
            place = row.item,
            description = row.description,
            isRecommended = row.isRecommended,
            www = row.www,
            email = row.email,
            numbers = row.numbers,
            isFavourite = row.isFavourite,
            inCategories = categoryRepository.getCategoriesOf(itemId),
            multimedia = itemMultimediaRepository.get(itemId),
            openSchedules = openScheduleRepository.getForItem(itemId),
            dateAdd = row.dateAdd,
            dateModify = row.dateModify,
            params = parameterRepository.getValuesForItem(itemId),
        )
    }
}
