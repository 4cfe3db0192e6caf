package pl.norririo.library.view_utils_library.insets

import android.view.View
import androidx.lifecycle.LiveData

/**
 * Holds the insets dispatched to [view]. The view still handles them as it would without this
 * listener, and they are asked for again at once.
 */
class ViewInsetsProvider(view: View) : LiveData<Insets>() {
    init {
        view.setOnApplyWindowInsetsListener { target, insets ->
            value = Insets(insets)
            target.onApplyWindowInsets(insets)
        }
        view.requestApplyInsets()
    }
}
