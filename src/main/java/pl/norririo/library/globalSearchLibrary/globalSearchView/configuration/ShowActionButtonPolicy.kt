package pl.norririo.library.globalSearchLibrary.globalSearchView.configuration

/**
 * Whether the query field may show its remove action next to the keyboard's search.
 */
enum class ShowActionButtonPolicy(val canShowRemove: Boolean) {
    SHOW_REMOVE_AND_SEARCH(true),
    SHOW_SEARCH_ONLY(false),
}
