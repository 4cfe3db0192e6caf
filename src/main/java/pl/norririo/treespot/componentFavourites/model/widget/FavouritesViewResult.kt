/*
 * Whether the watched item is a favourite, as the widget model reports it.
 */
package pl.norririo.treespot.componentFavourites.model.widget

sealed class FavouritesViewResult {
    object Added : FavouritesViewResult()
    object Removed : FavouritesViewResult()
}
