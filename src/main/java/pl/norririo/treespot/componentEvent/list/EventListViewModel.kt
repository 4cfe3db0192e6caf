/*
 * Loads events through SQL built from the current modifiers. executeLoadWithModifiers hands them
 * to inHandler, which builds SQL from an ItemSqlBuilder and calls loadItems. There outHandler
 * applies the modifiers again to the fetched events before the state is published. A change of
 * modifiers also recomputes the chosen event categories. Each database update reloads the list
 * with the current modifiers.
 */
package pl.norririo.treespot.componentEvent.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.event.EventPositionableItemModifierHandler
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.viewModel.SqlItemListViewModel
import pl.norririo.treespot.guideModel.place.list.CategoriesModifiers

/**
 * The event list: the events the modifiers choose (soonest first by default), with the event
 * categories to filter by; reloaded when the database changes.
 */
class EventListViewModel(
    private val eventRepository: EventRepository,
    private val categoryRepository: CategoryRepository
) : SqlItemListViewModel<Event, ItemSqlBuilder>() {

    private val mutableStateData = MutableLiveData<EventListViewState>()
    val stateData: LiveData<EventListViewState> = mutableStateData

    /**
     * Works in memory on the fetched list, after the SQL step.
     */
    private val outHandler = EventPositionableItemModifierHandler<Event>()
    /**
     * Given the builder factory rather than a builder; its result callback is the SQL-loading path
     * that ends in loadItems.
     */
    private val inHandler = SqlItemModifierHandler(::createNewSqlBuilder) { loadItemsAsync(it) }

    private val mutableSelectedCategoriesData = MutableLiveData<CategoriesModifiers?>()
    val selectedCategories: LiveData<CategoriesModifiers?> = mutableSelectedCategoriesData

    /**
     * Used for the first load by loadAll.
     */
    override val defaultModifiers: List<ItemModifier> = listOf(ItemModifier.Sort.StartDate(true))

    init {
        // Null modifier values are skipped. Each non-null change reads the event categories again
        // and pairs them with the modifiers.
        itemModifierData.observeSkipNull(this) { modifiers ->
            launch {
                mutableSelectedCategoriesData.postValue(
                    CategoriesModifiers(categoryRepository.getCategories(CategoryType.EVENT), modifiers)
                )
            }
        }

        launch {
            // Each update reloads with the modifiers in force, not the defaults.
            TreespotDatabaseManager.observeDatabaseUpdate.collect {
                loadWithModifiers(getCurrentModifiers())
            }
        }
    }

    override fun createNewSqlBuilder(): ItemSqlBuilder = ItemSqlBuilder().withSimple().withEventAttributes()

    fun loadAll() {
        // Wrapped in executeOnce under the key "loadAll", which guards the default load against
        // repeated calls.
        executeOnce("loadAll") {
            loadWithModifiers(defaultModifiers)
        }
    }

    override suspend fun executeLoadWithModifiers(modifiers: List<ItemModifier>) {
        inHandler.handle(modifiers)
    }

    override suspend fun loadItems(sql: RawSql) {
        // getCurrentModifiers is read again here, so the in-memory step uses the modifiers current
        // when the SQL results arrive.
        val events = outHandler.handle(getCurrentModifiers(), eventRepository.getEvents(sql))
        mutableStateData.changeValue(EventListViewState(events))
    }
}
