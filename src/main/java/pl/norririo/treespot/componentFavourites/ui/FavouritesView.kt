package pl.norririo.treespot.componentFavourites.ui

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.floatingactionbutton.FloatingActionButton
import pl.norririo.treespot.componentFavourites.R

/**
 * The favourites button of a detail screen: a full heart while the item is a favourite.
 */
class FavouritesView(context: Context, attrs: AttributeSet?) : FloatingActionButton(context, attrs) {

    var isFavourite: Boolean = false
        set(value) {
            field = value
            setImageResource(if (value) R.drawable.ic_favourite_added else R.drawable.ic_favourite_add)
            contentDescription = context.getString(if (value) R.string.remove_from_favourites else R.string.add_to_favourites)
        }

    init {
        isFavourite = false
    }
}
