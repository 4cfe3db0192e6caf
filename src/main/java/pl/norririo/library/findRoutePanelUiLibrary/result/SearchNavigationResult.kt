/*
 * Models the choices a route search panel can offer: a named point, the device location (found,
 * failed or still pending), and picking a point on the map. Each variant gives the icon, hint
 * text, selected-result text and query key that SearchResult asks for. Equality here compares the
 * concrete class and the query key. fromLocationState turns a location reading into either a found
 * position or an error message.
 */
package pl.norririo.library.findRoutePanelUiLibrary.result

import com.github.coneys.coroutineLocation.state.LocationState
import com.github.coneys.coroutineLocation.state.LocationState.LocationDisabled
import com.github.coneys.coroutineLocation.state.LocationState.NoLocation
import com.github.coneys.coroutineLocation.state.LocationState.NoPermission
import com.github.coneys.coroutineLocation.state.LocationState.Success
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.findRoutePanelUiLibrary.R
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.Positionable
import pl.norririo.library.searchLibrary.result.SearchResult

@Serializable
sealed class SearchNavigationResult : SearchResult() {

    // Results of one kind are considered equal when their query keys match.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requiring the same concrete class keeps variants that share a key, such as the empty key
        // of MyLocation and SelectFromMap, from comparing equal across kinds.
        if (other !is SearchNavigationResult || other::class != this::class) return false
        if (queryKey != other.queryKey) return false
        return true
    }

    /**
     * Hashing only the query key keeps hashCode in line with equals, since equal results always
     * share a key.
     */
    override fun hashCode(): Int = queryKey.hashCode()

    @Serializable
    data class CustomSearchResult(
        override val position: LatLng,
        val name: String,
        @SerialName("subtitle_text")
        override val subtitleText: Text? = null,
        override val icon: Photo = Photo.Resource(R.drawable.find_route_ic_select_on_map),
    ) : SearchNavigationResult(), Positionable {
        // The user-given name is used as the hint, the query key and the selected text alike.
        override val hintText: Text = Text.String(name)
        override val queryKey: String = name
        override val selectedResultText: Text = Text.String(name)
    }

    sealed class Location : SearchNavigationResult() {
        @Serializable
        data class Found(override val position: LatLngAlt) : Location(), Positionable {
            override val hintText: Text = Text.Resource(R.string.my_location)
            override val icon: Photo = Photo.Resource(R.drawable.find_route_ic_my_location)
            override val selectedResultText: Text
                get() = Text.Resource(R.string.my_location)
            /**
             * Found always reports an empty key, since a detected position has no name to match
             * on.
             */
            override val queryKey: String
                get() = ""
        }

        @Serializable
        data class Error(val locationState: LocationState) : Location() {
            /**
             * Each failure state maps to its own message; Success throws, because
             * fromLocationState sends it to Found and never builds an Error from it.
             */
            private val text: Text = when (locationState) {
                NoPermission -> Text.Resource(R.string.msg_location_permission_denied)
                LocationDisabled -> Text.Resource(R.string.msg_location_disabled)
                NoLocation -> Text.Resource(R.string.msg_location_error)
                is Success -> throw IllegalArgumentException()
            }
            override val hintText: Text = text
            /**
             * Errors show no icon, and the private setter means only this class can assign one.
             */
            override var icon: Photo? = null
                private set
            override val queryKey: String = ""
            override val selectedResultText: Text = text
        }

        @Serializable
        object MyLocation : Location() {
            override val icon: Photo = Photo.Resource(R.drawable.find_route_ic_my_location)
            override val hintText: Text = Text.Resource(R.string.my_location)
            override val queryKey: String = ""
            /**
             * Stands for a location still being awaited, so selecting it shows a waiting message
             * instead of a position.
             */
            override val selectedResultText: Text =
                Text.Resource(R.string.navigation_waiting_for_location)
        }

        companion object {
            /**
             * A Success reading becomes Found with its coordinates, while NoPermission becomes
             * Error showing the permission-denied message.
             */
            fun fromLocationState(locationState: LocationState): Location =
                if (locationState is Success) Found(locationState.toLatLngAlt())
                else Error(locationState)
        }
    }

    @Serializable
    object SelectFromMap : SearchNavigationResult() {
        override val icon: Photo = Photo.Resource(R.drawable.find_route_ic_select_on_map)
        override val hintText: Text = Text.Resource(R.string.select_point)
        /**
         * Picking on the map carries no name, so its key is empty like the location variants.
         */
        override val queryKey: String = ""
        override val selectedResultText: Text = Text.Resource(R.string.select_point)
    }
}
