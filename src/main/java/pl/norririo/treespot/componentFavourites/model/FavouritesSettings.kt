/*
 * Lists the kinds of favourites, each with its tab title and its empty-list message as string
 * resources.
 */
package pl.norririo.treespot.componentFavourites.model

import android.content.Context
import androidx.annotation.StringRes
import pl.norririo.treespot.componentFavourites.R

object FavouritesSettings {

    enum class FavouriteType(@StringRes val titleRes: Int, @StringRes private val emptyMessageRes: Int) {
        PLACE(R.string.favourite_places, R.string.no_favourite_places),
        TRIP(R.string.favourite_trips, R.string.no_favourite_trips);

        /**
         * Resolves the message with the context passed in, so it follows that context's resources.
         */
        fun getEmptyMessage(context: Context): String = context.getString(emptyMessageRes)
    }

    /**
     * The tabs of the favourites screen, in this order.
     */
    val types = listOf(FavouriteType.PLACE, FavouriteType.TRIP)
}
