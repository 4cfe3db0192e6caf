/*
 * Nothing happens until startListening starts the model's watch, binds the view to each result and
 * sets the tap handler. A flag set on a tap makes the next result count as the user's own change.
 */
package pl.norririo.treespot.componentFavourites.ui

import androidx.lifecycle.LifecycleOwner
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.componentFavourites.model.widget.FavouritesStateListener
import pl.norririo.treespot.componentFavourites.model.widget.FavouritesViewResult
import pl.norririo.treespot.componentFavourites.model.widget.FavouritesWidgetModel
import pl.norririo.treespot.guideCommon.item.ItemId

/**
 * Ties [viewClickable] to the item's favourite state: the view shows it, a tap adds or removes the
 * item, and [widgetStateListener] hears of the change the tap made.
 */
class FavouritesWidget(
    private val viewClickable: FavouritesView,
    private val model: FavouritesWidgetModel,
    private val itemId: ItemId,
    private val widgetStateListener: FavouritesStateListener,
) {
    /**
     * Set by a tap and cleared by the next result. Results the watch emits on its own, such as the
     * first state, update the view but are not passed to the listener.
     */
    private var changedByUser = false

    fun startListening(lifecycleOwner: LifecycleOwner) {
        model.observe(itemId)
        model.resultData.observe(lifecycleOwner) { result ->
            viewClickable.isFavourite = result == FavouritesViewResult.Added
            if (changedByUser) {
                changedByUser = false
                when (result) {
                    FavouritesViewResult.Added -> widgetStateListener.onAdded(itemId)
                    FavouritesViewResult.Removed -> widgetStateListener.onRemoved(itemId)
                }
            }
        }
        viewClickable.onClick {
            changedByUser = true
            model.toggle(itemId)
        }
    }
}
