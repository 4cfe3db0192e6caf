package pl.norririo.treespot.componentFavourites.model.widget

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

/**
 * Whether one item is a favourite, kept in [resultData] while [scope] (its view model) lives.
 */
class FavouritesWidgetModel(
    val favouritesRepository: FavouritesRepository,
    private val scope: CoroutineScope,
) {
    val resultData = MutableLiveData<FavouritesViewResult>()

    private var observedItem: ItemId? = null
    private var observing: Job? = null

    /**
     * Watches [itemId]; asking again for the item already watched changes nothing.
     */
    fun observe(itemId: ItemId) {
        if (itemId == observedItem && observing?.isActive == true) return
        observing?.cancel()
        observedItem = itemId
        observing = scope.launch { observeFavourite(itemId) }
    }

    fun toggle(itemId: ItemId) {
        scope.launch {
            val id = itemId.rawValue
            if (favouritesRepository.observe(id).first()) favouritesRepository.remove(id)
            else favouritesRepository.add(id)
        }
    }
}
