package pl.norririo.library.searchLibrary.filter

import pl.norririo.library.android_utils_library.removePolishSignsAndLowerCase
import pl.norririo.library.searchLibrary.limit.Limit
import pl.norririo.library.searchLibrary.limit.NoLimit
import pl.norririo.library.searchLibrary.limit.NumberLimit
import pl.norririo.library.searchLibrary.result.NamedResult

/**
 * Keeps the elements whose words contain every word of [query] (case and Polish letters aside).
 * An empty query keeps everything.
 */
class NameQueryFilter(query: String) {

    private val queryWordsTable = query.removePolishSignsAndLowerCase()
        .split(" ")
        .filter { it.isNotEmpty() }

    /**
     * Matches in the order given; with a NumberLimit it stops once that many are found.
     */
    fun <T : NamedResult> filterLimit(elements: List<T>, limit: Limit): List<T> {
        val matching = elements.asSequence().filter { matches(it) }
        return when (limit) {
            NoLimit -> matching.toList()
            is NumberLimit -> matching.take(limit.count).toList()
        }
    }

    private fun matches(element: NamedResult): Boolean {
        val words = element.wordsTable
        return queryWordsTable.all { queryWord -> words.any { it.contains(queryWord) } }
    }
}
