/*
 * Sorts a stored list in place with a chain of comparators, where each later comparator only
 * breaks ties left by the earlier ones; set sortComparators before calling sort.
 */
package pl.norririo.framework.core_treespot_framework.collectionSort

import java.util.ArrayList
import java.util.Comparator

import kotlin.collections.sortWith

import pl.norririo.library.baseEntity.IdentifiableEntity

open class EntitySorter<T : IdentifiableEntity> {
    var sortComparators : List<Comparator<T>> = ArrayList()
    var list : MutableList<T> = ArrayList()

    fun sort(toSort: MutableList<T>? = null): MutableList<T> {
        // A passed list replaces the stored one, so a later call without an argument sorts that
        // same list again.
        if(toSort != null) list = toSort
        val comparator = when {
            // With no comparators, the list is returned unchanged.
            sortComparators.isEmpty() -> return list
            sortComparators.size > 1 -> combineComparators(sortComparators)
            else -> sortComparators[0]
        }
        list.sortWith(comparator)
        return list
    }

    private fun combineComparators(sortComparators: List<Comparator<T>>): Comparator<T> {
        var comparatorHolder = sortComparators[0]
        // Example: [byName, byDate] becomes byName.then(byDate), so entries with equal names are
        // ordered by date.
        for(i in 1 until sortComparators.size){
            comparatorHolder = comparatorHolder.then(sortComparators[i])
        }
        return comparatorHolder
    }
}
