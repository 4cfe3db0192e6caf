package pl.norririo.library.searchLibrary.result

import pl.norririo.library.android_utils_library.removePolishSignsAndLowerCase

/**
 * Anything a search can find by name.
 */
interface NamedResult {
    val queryKey: String

    /**
     * Words a query is matched against: the query key lowercased, Polish letters replaced, split on
     * spaces. Override to let more words (tags, address...) find the result.
     */
    val wordsTable: List<String>
        get() = queryKey.removePolishSignsAndLowerCase()
            .split(" ")
            .filter { it.isNotEmpty() }
}
