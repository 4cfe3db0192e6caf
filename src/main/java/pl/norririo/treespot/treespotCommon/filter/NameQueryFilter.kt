/*
 * Filters Named items by a free-text query. The query is lowercased, stripped of Polish diacritics
 * and split into words. An item passes when every query word is a substring of some entry in its
 * wordsTable. filter keeps all matches, filterCount keeps the first count, and filterLimit chooses
 * between the two by Limit.
 */
package pl.norririo.treespot.treespotCommon.filter

import pl.norririo.library.android_utils_library.removePolishSignsAndLowerCase
import pl.norririo.treespot.treespotCommon.baseItem.Named

class NameQueryFilter<T : Named>(query: String) {

    private val normalizedQuery = query.toLowerCase().removePolishSignsAndLowerCase()

    /**
     * Dropping empty pieces handles repeated spaces. A blank query leaves no words, so all() is
     * true and every element passes.
     */
    private val queryWordsTable = normalizedQuery.split(" ").filter { it.isNotEmpty() }

    fun filter(elements: List<T>): List<T> {
        return elements.filter { hasAnyWordInQueryTable(it) }.toMutableList()
    }

    // Every query word has to occur in at least one of the element's words.
    private fun hasAnyWordInQueryTable(element: T): Boolean {
        return queryWordsTable.all { queryWord ->
            element.wordsTable.any { elementWord -> elementWord.contains(queryWord) }
        }
    }

    fun filterCount(places: List<T>, count: Int): List<T> {
        // The Sequence makes filtering lazy, so matching stops once count items are taken; count 0
        // returns an empty list.
        return places
            .asSequence()
            .filter { hasAnyWordInQueryTable(it) }
            .take(count)
            .toMutableList()
    }

    fun filterLimit(entities: List<T>, limit: Limit): List<T> = when (limit) {
        NoLimit -> filter(entities)
        is NumberLimit -> filterCount(entities, limit.count)
    }
}
