/*
 * Makes app screens searchable as serializable search results. Each subclass supplies only a name
 * string resource and an icon drawable resource. The base class derives the query key, icon, hint
 * and selected text from those two.
 */
package pl.norririo.treespot.commonModel.screenSearch

import kotlinx.serialization.Serializable
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.treespot.commonModel.R

/**
 * A screen of the app, found by its name (in the app's language) and opened from the search.
 */
@Serializable
sealed class SearchResultScreen : SearchResult() {
    /**
     * Every text property below reads this, so a subclass changing it changes the key, hint and
     * shown text together.
     */
    protected abstract val nameRes: Int
    protected abstract val iconRes: Int

    /**
     * Resolved through TreespotApplication on each read, so the search matches the name in the
     * current language.
     */
    override val queryKey: String get() = TreespotApplication.getString(nameRes)
    /**
     * Never null here, although the supertype allows null.
     */
    override val icon: Photo? get() = Photo.Resource(iconRes)
    override val hintText: Text get() = Text.Resource(nameRes)
    override val selectedResultText: Text get() = Text.Resource(nameRes)

    @Serializable
    class Settings : SearchResultScreen() {
        override val nameRes get() = R.string.settings
        override val iconRes get() = R.drawable.ic_settings
    }

    @Serializable
    class Quests : SearchResultScreen() {
        override val nameRes get() = R.string.outdoor_games
        override val iconRes get() = R.drawable.ic_quest
    }

    @Serializable
    class Places : SearchResultScreen() {
        override val nameRes get() = R.string.attractions
        override val iconRes get() = R.drawable.ic_places
    }

    @Serializable
    class Trips : SearchResultScreen() {
        override val nameRes get() = R.string.routes
        override val iconRes get() = R.drawable.ic_trips
    }

    @Serializable
    class Favourite : SearchResultScreen() {
        override val nameRes get() = R.string.planner
        override val iconRes get() = R.drawable.ic_favourites
    }
}
