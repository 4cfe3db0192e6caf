/*
 * Puts a Multimedia and a list of sort options into a Bundle under fixed keys and reads them back;
 * the put functions return the same Bundle for chaining.
 */
package pl.norririo.framework.core_treespot_framework.extensions

import android.os.Bundle
import pl.norririo.framework.core_treespot_framework.collectionSort.CollectionSortOption
import pl.norririo.framework.core_treespot_framework.entities.Multimedia

fun Bundle.putMultimedia(multimedia: Multimedia) = apply { putParcelable("multimedia", multimedia) }

fun Bundle.getMultimedia(): Multimedia? = getParcelable("multimedia")

fun Bundle.putSortOptions(options: List<CollectionSortOption>) = apply { putParcelableArrayList("sort_options", ArrayList(options)) }

/**
 * An absent key gives an empty list, never null.
 */
@Suppress("UNCHECKED_CAST")
fun Bundle.getSortOptions() = getParcelableArrayList<CollectionSortOption>("sort_options") ?: emptyList()
