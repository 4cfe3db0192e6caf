/*
 * Checks SavedTripsViewModel against a real SavedTripsRepository built by Koin from the database
 * and repository modules, with trips seeded straight into that repository. setUp starts Koin and
 * tearDown stops it, so each test gets its own graph, and Koin refuses a second start without a
 * stop in between. State reaches the view model's LiveData asynchronously, so the tests wait with
 * idleUntil. One test follows a trip list through loading, listing and removal until it is empty.
 * The other swaps in a repository that fails to read and expects the error state.
 */
package pl.norririo.treespot.savedTrips

import android.os.Looper
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.savedTripsDatabase.DatabaseModule
import pl.norririo.treespot.savedTripsRepository.SavedRoutesRepositoryModule
import pl.norririo.treespot.savedTripsRepository.SavedTripsRepository
import pl.norririo.treespot.savedTripsRepository.lakeTrack
import pl.norririo.treespot.savedTripsRepository.savedRoute

/**
 * Robolectric supplies the Application for Koin's androidContext and a main looper the tests can
 * drain by hand.
 */
@RunWith(RobolectricTestRunner::class)
class SavedTripsViewModelTest {
    /**
     * Resolved from the Koin graph in setUp, so trips written here are the ones the view model
     * reads from the same store.
     */
    private lateinit var repository: SavedTripsRepository

    @Before
    fun setUp() {
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(DatabaseModule(), SavedRoutesRepositoryModule(), SavedRoutesModule())
        }
        repository = GlobalContext.get().get()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun listsSavedTripsAndRemovesSwipedOne() {
        val first = savedRoute("Nad jeziorem", lakeTrack)
        // runBlocking makes both inserts finish before loadAll runs, and the expected listing
        // order further down matches this insertion order.
        runBlocking { repository.addFullRoute(first); repository.addFullRoute(savedRoute("Spacer", lakeTrack)) }
        // As the fragment gets it: through the Koin factory of its navigation graph store.
        val viewModel = KoinViewModelFactory(null, null).create(SavedTripsViewModel::class.java)

        viewModel.loadAll()
        // Checked before the looper is idled, so loadAll must publish the loading state
        // synchronously.
        assertTrue(viewModel.viewStateLiveData.value!!.showLoading)
        idleUntil { viewModel.viewStateLiveData.value!!.showSuccess }
        val listed = viewModel.viewStateLiveData.value!!
        assertEquals(listOf("Nad jeziorem", "Spacer"), listed.trips.map(::nameOf))
        assertEquals(false, listed.showEmpty)

        // Removing the first listed trip ("Nad jeziorem") should leave only "Spacer" once the
        // updated list arrives.
        viewModel.removeTrip(listed.trips[0])
        idleUntil { viewModel.viewStateLiveData.value!!.trips.size == 1 }
        assertEquals(listOf("Spacer"), viewModel.viewStateLiveData.value!!.trips.map(::nameOf))

        viewModel.removeTrip(viewModel.viewStateLiveData.value!!.trips[0])
        idleUntil { viewModel.viewStateLiveData.value!!.trips.isEmpty() }
        // Removing the last trip must give a successful, empty state, not an error.
        assertTrue(viewModel.viewStateLiveData.value!!.run { showSuccess && showEmpty })
    }

    @Test
    fun failedReadingShowsError() {
        // Kotlin delegation forwards every member to the real repository except getFullRoutes,
        // which always throws.
        val failing = object : SavedTripsRepository by repository {
            override suspend fun getFullRoutes(): List<RouteInformation> = throw IOException("disk")
        }
        // Built directly rather than through the Koin factory, because that factory would inject
        // the real repository, not the failing one.
        val viewModel = SavedTripsViewModel(failing)
        viewModel.loadAll()
        idleUntil { viewModel.viewStateLiveData.value!!.showError }
        assertTrue(viewModel.viewStateLiveData.value!!.run { !showLoading && !showSuccess })
    }

    /**
     * The cast throws ClassCastException for identifiers that are not UUIDs; savedRoute without an
     * explicit identifier always makes a UUID.
     */
    private fun nameOf(route: RouteInformation) =
        (route.identifier as pl.norririo.treespot.commonModel.model.RouteIdentity.UUID).name

    /**
     * Each of up to 200 rounds runs the main looper's queued tasks, so LiveData posts get
     * delivered, then checks the condition. The 10 ms sleep gives background work time to finish.
     * That is about two seconds of sleep in total before the test fails.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("not reached in time")
    }
}
