/*
 * Publishes a root view's window insets as LiveData, posting a wrapped Insets value on each
 * dispatch.
 */
package pl.norririo.treespot.componentMap.routeNavigation

import android.view.ViewGroup
import android.view.WindowInsets

import androidx.lifecycle.MutableLiveData

import pl.norririo.library.view_utils_library.insets.Insets

class NavigationViewInsets : MutableLiveData<Insets>() {

    fun listenForInsets(root: ViewGroup) {
        root.setOnApplyWindowInsetsListener { _, insets -> applyInsets(insets) }
    }

    private fun applyInsets(insets: WindowInsets): WindowInsets {
        postValue(Insets(insets))
        // The insets go back unchanged, so they are not consumed.
        return insets
    }


}
