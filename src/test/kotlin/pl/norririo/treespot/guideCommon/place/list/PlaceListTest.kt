/*
 * Builds a PlaceList outside any window and gives it a view holder that shows each place's name in
 * a TextView. It then submits two places, lays the list out by hand, and checks both the rows and
 * the click report. initialize must come before submitList so the rows have holders to bind into.
 */
package pl.norririo.treespot.guideCommon.place.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.SimpleViewHolderManager
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.place.Place

@RunWith(RobolectricTestRunner::class)
class PlaceListTest {

    private fun place(id: Int, name: String) =
        Place(ItemId(id), LatLngAlt.create(50.28, 18.97), name, 2, null, "Aleja", "41-500", "Chorzów", null)

    @Test
    fun submittedPlacesBecomeRowsThatReportClicks() {
        val list = PlaceList(RuntimeEnvironment.getApplication(), null)
        val clicked = mutableListOf<Place>()
        list.initialize(
            SimpleViewHolderManager { parent ->
                object : BaseViewHolder<Place>(TextView(parent.context)) {
                    override fun bind(position: Int, entity: Place) {
                        (itemView as TextView).text = entity.name
                    }
                }
            },
            LinearLayoutManager(list.context)
        )
        // Each row click appends the place that row shows.
        list.onRowClickedListener { clicked += it }

        list.submitList(listOf(place(101, "Obserwatorium"), place(102, "Ogród różany")))
        // With no window attached, measure and layout create the children; 480 by 800 leaves room
        // for both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)

        assertEquals(listOf("Obserwatorium", "Ogród różany"), (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() })
        // Clicking the second row reports place 102.
        list.getChildAt(1).performClick()
        assertEquals(listOf(ItemId(102)), clicked.map { it.id })
    }
}
