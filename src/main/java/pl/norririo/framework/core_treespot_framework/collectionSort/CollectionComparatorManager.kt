/*
 * Looks up a comparator by id in a fixed list; for a sort option, it returns the matching
 * comparator's copy carrying the option's reversed flag, or null for an unknown id.
 */
package pl.norririo.framework.core_treespot_framework.collectionSort

import pl.norririo.library.baseEntity.IdentifiableEntity

class CollectionComparatorManager<T : IdentifiableEntity>(comparatorList: List<CollectionComparator<T>>) {
    private val comparatorList = comparatorList

    fun getByCollectionSortOption(collectionSortOption: CollectionSortOption): CollectionComparator<T>? {
        return getById(collectionSortOption.id)?.copy(
            reversed = collectionSortOption.reversed
        )
    }

    fun getById(id: Int): CollectionComparator<T>? {
        // The first match wins, so an entry with a duplicate id further down is never returned.
        return comparatorList.firstOrNull {
            it.id == id
        }
    }
}
