package pl.norririo.treespot.treespotCommon.favourites

import kotlinx.coroutines.flow.Flow

interface FavouritesRepository {
    /**
     * Whether the item is among the favourites: now, then on every change.
     */
    fun observe(itemId: Int): Flow<Boolean>

    suspend fun add(itemId: Int)

    suspend fun remove(itemId: Int)
}
