/*
 * Feeds scanned texts to TreespotQrCallWrapper and records, as short strings, which listener
 * method it calls for each one. The type repository decides which kind of item an id opens. Ids it
 * lacks come back as CategoryType.ERROR, and the tests expect those to end as unknown codes.
 */
package pl.norririo.treespot.guideCommon.qr

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.code.TreespotCode
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.type.GuideTypeRepository
import pl.norririo.treespot.treespotCommon.baseItem.Www

@RunWith(RobolectricTestRunner::class)
class TreespotQrCallWrapperTest {
    /**
     * Shared by every wrapper within one test, so calls accumulate in order across scan calls.
     */
    private val opened = mutableListOf<String>()
    private val listener = object : TreespotQrListener {
        override fun unknownCode(code: TreespotCode) { opened += "unknown ${code.rawCode}" }
        override fun noCameraPermission() { opened += "no camera" }
        override fun openArticleDetail(itemId: ItemId) { opened += "article ${itemId.rawValue}" }
        override fun openTripDetail(itemId: ItemId) { opened += "trip ${itemId.rawValue}" }
        override fun openEventDetail(itemId: ItemId) { opened += "event ${itemId.rawValue}" }
        override fun openPlaceDetail(itemId: ItemId) { opened += "place ${itemId.rawValue}" }
        override fun openWebsite(www: Www) { opened += "www ${www.url}" }
    }
    // The kinds of the seeded items.
    private val types = object : GuideTypeRepository {
        private val kinds = mapOf(101 to CategoryType.PLACE, 201 to CategoryType.TRIP, 401 to CategoryType.EVENT, 301 to CategoryType.ARTICLE)
        // Ids absent from the map get CategoryType.ERROR.
        override suspend fun getType(itemId: ItemId) = kinds[itemId.rawValue] ?: CategoryType.ERROR
    }

    private fun scan(vararg codes: String): List<String> = runBlocking {
        // A new wrapper is made per call, while opened stays the same list.
        val wrapper = TreespotQrCallWrapper(types, listener)
        codes.forEach { wrapper.onQrLoaded(it) }
        opened
    }

    @Test
    fun scannedCodesOpenTheirItemsAndWebsites() {
        // An id after a hash opens the item of its kind. A link with a hash opens its item, and a
        // link without one opens the website.
        assertEquals(
            listOf("place 101", "trip 201", "event 401", "article 301", "www https://park-guide.example/obserwatorium"),
            scan("#101", "https://park-guide.example/trasy#201", "tree#4a01", "#301", "https://park-guide.example/obserwatorium")
        )
    }

    @Test
    fun unknownIdsAndOtherTextsAreUnknownCodes() {
        // 999 has no kind, the plain text has no id, and 1.2 is not a whole number.
        assertEquals(listOf("unknown #999", "unknown just text", "unknown #1.2"), scan("#999", "just text", "#1.2"))
        // The wrapper forwards the missing permission to the listener.
        runBlocking { TreespotQrCallWrapper(types, listener).noCameraPermission() }
        assertEquals("no camera", opened.last())
    }
}
