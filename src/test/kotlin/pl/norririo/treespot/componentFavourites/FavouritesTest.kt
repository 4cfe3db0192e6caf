/*
 * Exercises the favourites feature against an in-memory repository. The widget test wires a
 * FavouritesView, a FavouritesWidget and a FavouritesWidgetModel onto a Robolectric activity. It
 * then clicks the view and also changes the repository directly, checking the view's state and
 * which changes reach the listener. The list test drives FavouritesViewModel with fake place and
 * trip repositories through loading, switching tabs, removing items and a forced failure, reading
 * stateData after each step. Work is posted to the paused main looper, so every action is followed
 * by idle() before anything is asserted.
 */
package pl.norririo.treespot.componentFavourites

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.componentFavourites.model.FavouritesSettings.FavouriteType
import pl.norririo.treespot.componentFavourites.model.FavouritesViewModel
import pl.norririo.treespot.componentFavourites.model.widget.FavouritesStateListener
import pl.norririo.treespot.componentFavourites.model.widget.FavouritesWidgetModel
import pl.norririo.treespot.componentFavourites.ui.FavouritesView
import pl.norririo.treespot.componentFavourites.ui.FavouritesWidget
import pl.norririo.treespot.coretreespotbridge.router.Router
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository
import kotlin.time.Duration.Companion.minutes

@RunWith(RobolectricTestRunner::class)
class FavouritesTest {

    /** The planner kept in memory. */
    private class Planner(vararg ids: Int) : FavouritesRepository {
        /**
         * The favourite ids live in a MutableStateFlow so that the code under test and the test
         * itself can both change them. Each collector sees the new set; the test writes ids.value
         * directly to play a change made elsewhere.
         */
        val ids = MutableStateFlow(ids.toSet())
        /**
         * Each emitted set is mapped to whether this item is in it. distinctUntilChanged drops
         * repeats, so going from {3} to {3, 40} emits nothing new for item 894.
         */
        override fun observe(itemId: Int) = ids.map { itemId in it }.distinctUntilChanged()
        /**
         * Set plus and minus build a new set, so the StateFlow emits a new value. Adding an id
         * already present gives an equal set, which a StateFlow does not emit again.
         */
        override suspend fun add(itemId: Int) { ids.value = ids.value + itemId }
        override suspend fun remove(itemId: Int) { ids.value = ids.value - itemId }
    }

    /**
     * Runs every task already queued on Robolectric's main looper, where MainScope coroutines are
     * dispatched.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun widgetShowsTheStateAndTellsOfTheUsersChanges() {
        // The theme is set on the activity before setup() drives its lifecycle, so it is in place
        // when the view is created against this activity.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java)
            .also { it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar) }
            .setup().get()
        val view = FavouritesView(activity, null).also { activity.setContentView(it) }
        // Only item 3 starts as a favourite, so item 894, the one the widget watches, starts as
        // not favourite.
        val planner = Planner(3)
        val scope = MainScope()
        // Listener callbacks are recorded in order, so the last assertion can show which changes
        // were reported and which were not.
        val heard = mutableListOf<String>()
        FavouritesWidget(view, FavouritesWidgetModel(planner, scope), ItemId(894), object : FavouritesStateListener {
            override fun onAdded(itemId: ItemId) { heard += "added ${itemId.rawValue}" }
            override fun onRemoved(itemId: ItemId) { heard += "removed ${itemId.rawValue}" }
        }).startListening(activity)
        // The first value from observing item 894 is delivered on the main looper, so isFavourite
        // only reflects it after this idle.
        idle()
        assertFalse(view.isFavourite)

        // A click while not favourite goes through the model to planner.add(894), which gives {3,
        // 894} and reports onAdded.
        view.performClick()
        idle()
        assertEquals(setOf(3, 894), planner.ids.value)
        assertTrue(view.isFavourite)
        // The view's accessibility description follows the state as well.
        assertEquals("Usuń z ulubionych", view.contentDescription)

        // A change made elsewhere shows without being told as the user's.
        planner.ids.value = setOf(3)
        idle()
        assertFalse(view.isFavourite)
        // Item 894 is put back so that the next click removes it. Neither direct write reaches the
        // listener, which the list of heard calls below confirms.
        planner.ids.value = setOf(3, 894)
        idle()
        view.performClick()
        idle()
        assertEquals(setOf(3), planner.ids.value)
        // Exactly one add and one remove are heard, both from clicks; the two direct writes to
        // planner.ids changed the view only.
        assertEquals(listOf("added 894", "removed 894"), heard)
        // Cancelling the scope ends the collection started by startListening, so it does not run
        // past the test.
        scope.cancel()
    }

    /**
     * All places share one position and address; only the id and name differ, and those are all
     * the assertions look at.
     */
    private fun place(id: Int, name: String) = Place(ItemId(id), LatLngAlt.create(50.28, 18.97), name, 2, null, "Aleja", "41-500", "Chorzów", null)

    @Test
    fun listDropsItemsThatStopBeingFavouritesAndFailsToError() {
        // Ids 3 and 894 come back from the fake as places and 40 as a trip, so removing one of
        // each shows both lists shrinking.
        val planner = Planner(3, 894, 40)
        val queries = mutableListOf<String>()
        var placesFail = false
        val places = object : PlaceRepository {
            // Records each query's SQL text, and check throws IllegalStateException once
            // placesFail is set, which drives the last step's error state. The fake ignores the
            // SQL and returns both places whenever it succeeds, so a list without Planetarium
            // cannot come from this repository.
            override suspend fun getPlaces(sql: RawSql, onItemCreated: (PrimitivesModifier) -> Unit): List<Place> {
                queries += sql.sql
                check(!placesFail)
                return listOf(place(3, "Planetarium"), place(894, "Kolejka"))
            }
            override suspend fun getPlace(itemId: ItemId): Place? = null
        }
        val trips = object : TripRepository {
            override suspend fun getTrips(sql: RawSql) = listOf(Trip(ItemId(40), LatLngAlt.create(50.28, 18.97), "Pętla", 3, null, 2000.0.meters, 40.minutes, TripDifficulty.UNDEFINED))
            override suspend fun getTripsRelatedTo(itemId: ItemId) = emptyList<Trip>()
            override suspend fun getClickedTrips(position: LatLngAlt, zoom: Float, router: Router) = null
            override suspend fun getDataDescription() = throw UnsupportedOperationException()
        }
        val viewModel = FavouritesViewModel(places, trips, planner)
        // loadInitial starts on the places tab, with success and the map button shown.
        viewModel.loadInitial()
        idle()
        val loaded = viewModel.stateData.value!!
        assertTrue(loaded.showSuccess && loaded.showButtonMap)
        assertEquals(FavouriteType.PLACE, loaded.type)
        assertEquals(listOf("Planetarium", "Kolejka"), loaded.places.map { it.name })
        // single() also asserts that exactly one places query ran for the initial load.
        assertTrue(queries.single().contains("planner"))

        // The test switches to trips before removing a place; afterwards the type is still TRIP,
        // so removing a place does not switch the tab back.
        viewModel.loadTrips()
        idle()
        viewModel.removePlace(loaded.places[0])
        idle()
        val afterRemoval = viewModel.stateData.value!!
        // Removing Planetarium goes through planner.remove(3), which leaves {894, 40}.
        assertEquals(setOf(894, 40), planner.ids.value)
        assertEquals(listOf("Kolejka"), afterRemoval.places.map { it.name })
        assertEquals(FavouriteType.TRIP, afterRemoval.type)

        // single() checks that trip 40 is the only trip loaded. Removing it leaves the planner
        // holding {894}, yet showEmpty turns on while the trips tab is shown.
        viewModel.removeTrip(afterRemoval.trips.single())
        idle()
        assertTrue(viewModel.stateData.value!!.showEmpty)

        // From here getPlaces throws, and loadPlaces must turn that into the error flag instead of
        // letting it escape the test.
        placesFail = true
        viewModel.loadPlaces()
        idle()
        assertTrue(viewModel.stateData.value!!.error)
    }
}
