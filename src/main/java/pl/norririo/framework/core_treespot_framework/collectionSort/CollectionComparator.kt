package pl.norririo.framework.core_treespot_framework.collectionSort

import java.util.Comparator
import pl.norririo.library.baseEntity.IdentifiableEntity

/**
 * A sort option of a collection: [id] is the id of the CollectionSortOption that picks it.
 */
data class CollectionComparator<T : IdentifiableEntity>(
    val id: Int,
    val reversed: Boolean,
    val comparator: Comparator<T>
)
