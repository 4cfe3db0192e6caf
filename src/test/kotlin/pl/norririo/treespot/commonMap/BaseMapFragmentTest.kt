package pl.norririo.treespot.commonMap

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.framework.core_treespot_framework.TestTreespotApplication
import pl.norririo.framework.core_treespot_framework.finishTestApplication

@RunWith(RobolectricTestRunner::class)
@Config(application = TestTreespotApplication::class)
class BaseMapFragmentTest {

    class MapFragment : BaseMapFragment() {
        override val baseMapLayoutId: Int
            get() = R.layout.fragment_cumulative_map
        lateinit var map: GoogleMap

        override fun prepareMap(it: GoogleMap) {
            super.prepareMap(it)
            map = it
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun finish() = finishTestApplication()

    @Test
    fun mapReopensWhereTheLastMapWasClosed() {
        CameraPositionHolder.cameraPosition = null
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val first = MapFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, first).commitNow()
        idle()
        // The map of the base layout, opened at the application's start position.
        assertEquals(first.requireView().findViewById(R.id.map_view), first.mapView)
        assertEquals(LatLng(50.2844, 18.9757), first.map.cameraPosition.target)
        first.map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(50.3, 19.0), 15f))
        activity.supportFragmentManager.beginTransaction().remove(first).commitNow()
        idle()

        val second = MapFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, second).commitNow()
        idle()
        assertEquals(LatLng(50.3, 19.0), second.map.cameraPosition.target)
        assertEquals(15f, second.map.cameraPosition.zoom)
    }
}
