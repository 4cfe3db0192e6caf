/*
 * Suspends while collecting the item's favourite-existence flow, posting Added for each true
 * emission and Removed for each false one.
 */
package pl.norririo.treespot.componentFavourites.model.widget

import kotlinx.coroutines.flow.collect

import pl.norririo.treespot.guideCommon.item.ItemId

suspend fun FavouritesWidgetModel.observeFavourite(itemId: ItemId) {
  favouritesRepository.observe(itemId.rawValue).collect { exist ->
    if (exist) resultData.postValue(FavouritesViewResult.Added)
    else resultData.postValue(FavouritesViewResult.Removed)
  }
}
