/*
 * Base search result whose hint and selected-result texts both wrap queryKey, each built once on
 * first access; the Id variant adds an integer identity.
 */
package pl.norririo.library.searchLibrary.result

import kotlinx.serialization.Serializable

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.photo_utils_library.Photo

abstract class DefaultSearchResult: SearchResult() {
    override val hintText: Text by lazy {
        Text.String(queryKey)
    }
    override val selectedResultText: Text by lazy {
        Text.String(queryKey)
    }

    @Serializable
    class Id(val id: Int, override val queryKey: String, override val icon: Photo): DefaultSearchResult() {
        /**
         * Equality and hash use only id, so results sharing an id but differing in queryKey or
         * icon count as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Id) return false
            return id == other.id
        }

        override fun hashCode(): Int {
            return id
        }
    }
}
