/*
 * Lists an item's multimedia in ordinary order and maps each row's type to an ItemMultimedia kind.
 * The panorama contents are loaded first, in a separate query keyed by multimedia id, so
 * converting a row needs no further query.
 */
package pl.norririo.treespot.guideRepository.multimedia

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideCommon.multimedia.MultimediaId
import pl.norririo.treespot.guideRepository.item.loadItems

/**
 * The multimedia of an item; panoramas get the markers their multimedia_content holds, YouTube
 * films the video id multimedia.data holds. Kinds without a class here (streams) are left out.
 */
class SqlItemMultimediaRepository(private val simpleLoader: SimpleLoader) : ItemMultimediaRepository {

    override suspend fun get(itemId: ItemId): List<ItemMultimedia> {
        // One query fetches all contents of the item, instead of one query per panorama.
        val contents = loadContents(itemId)
        // Selects the type, author, role, data and title columns of the item's multimedia, in
        // ascending ordinary order.
        val sql = MultimediaSqlBuilder().withType().withAuthor().withRole().withData().withTitle()
            .filterByItemId { FilterOption.EQ(it, itemId.rawValue) }
            .sortByOrdinary { SortOption.ASC(it) }.buildSql()
        return simpleLoader.loadItems(sql) {
            val id = MultimediaId(getInt("multimedia.id"))
            val title = text("multimedia_translation.title")
            val author = text("multimedia.author")
            val role = text("multimedia.role")
            // A NULL or unknown type gives null, and readItems drops that row.
            when (intOrNull("multimedia.type")) {
                MultimediaType.IMAGE.value -> ItemMultimedia.ScaledPhoto.Image(id, title, author, role)
                MultimediaType.OLD_PHOTO.value -> ItemMultimedia.ScaledPhoto.Oldphoto(id, title, author, role)
                MultimediaType.SOUND.value -> ItemMultimedia.Sound(id, title, author, role)
                // When there is no content row, or the content is blank, the panorama has no
                // markers.
                MultimediaType.PANORAMA.value -> ItemMultimedia.ScaledPhoto.Panorama(id, title, author, role, contents[id]?.toPanoramaContent())
                MultimediaType.YOUTUBE.value -> ItemMultimedia.ScaledPhoto.Youtube(id, title, author, role, text("multimedia.data"))
                else -> null
            }
        }
    }

    /**
     * Runs on the IO dispatcher; a null cursor gives an empty map.
     */
    private suspend fun loadContents(itemId: ItemId): Map<MultimediaId, String> = withContext(DispatcherProvider.IO) {
        val sql = RawSql(
            "SELECT multimedia_content.multimedia_id, multimedia_content.content FROM multimedia_content " +
                "INNER JOIN multimedia ON multimedia.id = multimedia_content.multimedia_id WHERE multimedia.item_id = ?",
            listOf(itemId.rawValue.toString()),
        )
        // When one multimedia has several content rows, only the last is kept, because associate
        // overwrites.
        simpleLoader.simpleLoad(sql)?.let(MultimediaContentConverter::convert).orEmpty().associate { it.id to it.content }
    }
}
