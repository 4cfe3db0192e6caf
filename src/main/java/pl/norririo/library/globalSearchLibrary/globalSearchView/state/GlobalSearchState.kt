/*
 * Keeps the search view's state and moves it into and out of an Android Bundle. putToBundle
 * serializes it with kotlinx.serialization into a nested Bundle under one fixed key, and
 * fromBundle reads that nested Bundle back and rebuilds the state.
 */
package pl.norririo.library.globalSearchLibrary.globalSearchView.state

import android.os.Bundle
import kotlinx.serialization.Serializable
import pl.norririo.library.androidBundleSerialization.bundle.AndroidBundle
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.searchLibrary.result.SearchResult

@Serializable
data class GlobalSearchState(
    val isQueering: Boolean,
    val selectedResult: SearchResult? = null,
    val confirmedQuery: Text? = null,
    val viewFocused: Boolean = false,
    val ongoingQuery: String? = null
) {

    companion object {
        /**
         * putToBundle and fromBundle both use this key, so they must agree on it for a saved state
         * to be read back.
         */
        private const val GLOBAL_SEARCH_STATE_KEY = "globalSearchState"
        val bundleSerializer = AndroidBundle()

        /**
         * Writes into the given bundle and returns that same instance, replacing any earlier value
         * stored under the key.
         */
        fun putToBundle(globalSearchState: GlobalSearchState, bundle: Bundle): Bundle = bundle.apply {
            putBundle(
                GLOBAL_SEARCH_STATE_KEY,
                bundleSerializer.dump(serializer(), globalSearchState)
            )
        }

        fun fromBundle(
            bundle: Bundle,
        ): GlobalSearchState? {
            // Gives null when nothing is stored under the key, for example for a bundle that never
            // went through putToBundle.
            return bundle.getBundle(GLOBAL_SEARCH_STATE_KEY)?.let {
                bundleSerializer.load(serializer(), it)
            }
        }

    }
}
