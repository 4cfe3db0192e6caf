/*
 * Loads up to 20 events whose end is not yet past, for the home screen, and publishes them through
 * eventsLiveData. The init coroutine calls load on every database update. Each load stamps the
 * current time when it runs, so events drop out only when a later load happens.
 */
package pl.norririo.treespot.parkSlaski.ui.home.widgets.widget4

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.mvvm.architecture.widgetModel.BaseWidgetModel
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.event.repository.EventRepository

/**
 * The events of the home screen that have not ended yet, the soonest first; reloaded on every
 * database update.
 */
class Widget4Model(lifecycleOwner: LifecycleOwner, private val eventRepository: EventRepository) : BaseWidgetModel(lifecycleOwner) {
    private val mutableEventsLiveData = MutableLiveData<List<Event>>()
    val eventsLiveData: LiveData<List<Event>> = mutableEventsLiveData

    init {
        launch {
            TreespotDatabaseManager.observeDatabaseUpdate.collect {
                load()
            }
        }
    }

    fun load() {
        launch {
            // The >= text comparison follows time order because this format is fixed-width with
            // the largest unit first. Locale.US keeps the digits Western, and the time uses the
            // default time zone.
            val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
            val sql = ItemSqlBuilder()
                .withSimple()
                .withEventAttributes()
                .filterByEndDate { FilterOption("$it >= ?", listOf(now)) }
                .sortByDateStart { SortOption.ASC(it) }
                .withLimitAndOffset(20)
                .buildSql()
            mutableEventsLiveData.postValue(eventRepository.getEvents(sql))
        }
    }
}
