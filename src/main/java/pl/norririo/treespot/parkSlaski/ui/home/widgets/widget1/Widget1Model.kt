/*
 * Loads up to 20 recommended places for the home screen and publishes them through placesLiveData.
 * The init coroutine collects TreespotDatabaseManager's update flow and calls load on every
 * emission. load can also be called directly.
 */
package pl.norririo.treespot.parkSlaski.ui.home.widgets.widget1

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.mvvm.architecture.widgetModel.BaseWidgetModel
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.treespot.commonModel.loaders.loader.PlaceTypeFilter
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository

/**
 * The recommended places of the home screen, heaviest first; reloaded on every database update.
 */
class Widget1Model(lifecycleOwner: LifecycleOwner, private val placeRepository: PlaceRepository) : BaseWidgetModel(lifecycleOwner) {
    private val mutablePlacesLiveData = MutableLiveData<List<Place>>()
    /**
     * A read-only view of the places; only this model posts to it.
     */
    val placesLiveData: LiveData<List<Place>> = mutablePlacesLiveData

    init {
        launch {
            TreespotDatabaseManager.observeDatabaseUpdate.collect {
                // Every database update starts a new load.
                load()
            }
        }
    }

    fun load() {
        launch {
            // The query takes items of the place type flagged recommended = 1, sorted by weight in
            // descending order and limited to 20.
            val sql = ItemSqlBuilder()
                .withSimple()
                .filterByType(PlaceTypeFilter)
                .filterByRecommended { FilterOption.EQ(it, 1) }
                .sortByWeight { SortOption.DESC(it) }
                .withLimitAndOffset(20)
                .buildSql()
            // postValue delivers the result whichever thread the coroutine runs on.
            mutablePlacesLiveData.postValue(placeRepository.getPlaces(sql))
        }
    }
}
