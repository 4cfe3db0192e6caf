package pl.norririo.treespot.guideCommon.place.repository

import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

interface PlaceRepository {
    /**
     * The places of the rows [sql] selects (an ItemSqlBuilder query); [onItemCreated] sees each row
     * before its place is made and may add custom attributes.
     */
    suspend fun getPlaces(sql: RawSql, onItemCreated: (PrimitivesModifier) -> Unit = {}): List<Place>

    suspend fun getPlace(itemId: ItemId): Place?
}
