/*
 * Runs ListPositionableItemModifierHandler over three places with a name filter and a sort by user
 * location, then checks which ids survive and in what order.
 */
package pl.norririo.treespot.guideCommon.modifier.handler.list

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.place.Place

@RunWith(RobolectricTestRunner::class)
class ListPositionableItemModifierHandlerTest {

    /**
     * All places share the longitude 18.97, so only the latitude sets their distance from the
     * user.
     */
    private fun place(id: Int, name: String, latitude: Double) =
        Place(ItemId(id), LatLngAlt.create(latitude, 18.97), name, 2, null, "", "", "", null)

    @Test
    fun namesAreMatchedWithoutPolishLettersAndTheNearestComesFirst() {
        val places = listOf(place(1, "Ogród różany", 50.30), place(2, "Ogród japoński", 50.28), place(3, "Bistro", 50.281))
        val handled = runBlocking {
            ListPositionableItemModifierHandler<Place>().handle(
                listOf(ItemModifier.Name("ogrod"), ItemModifier.Sort.UserLocation(50.281, 18.97)),
                places
            )
        }
        // The bistro lies nearest (0.000 off) but fails the name filter. Of the two gardens, id 2
        // is 0.001 away and id 1 is 0.019 away, so 2 comes first.
        assertEquals(listOf(2, 1), handled.map { it.id.rawValue })
    }
}
