/*
 * Checks the utility extensions: string cleaning, Text resolution, fragment delegates that reach
 * the host activity, the parent fragment and the arguments, intents for dialer, browser and mail,
 * Wi-Fi detection, and conversion between Location and the LatLng types. Robolectric supplies the
 * Application, fragment managers, ConnectivityManager and the record of started intents that the
 * tests read.
 */
package pl.norririo.library.android_utils_library

import android.app.Application
import android.content.Intent
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import pl.norririo.library.android_utils_library.fragment.FragmentExtractorArgumentDelegate
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.android_utils_library.location.toLocation
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt

class StringHelpersTest {

    @Test
    fun polishSignsAreReplacedAndTextLowerCased() {
        assertEquals("zrodlo laki zolc swietych", "Źródło ŁĄKI żółć Świętych".removePolishSignsAndLowerCase())
        assertEquals("park 2021", "Park 2021".removePolishSignsAndLowerCase())
    }

    @Test
    fun urlsCompareWithoutScheme() {
        assertEquals("park.example/a", "https://park.example/a".removeHTTPandHTTPS())
        assertEquals("park.example/a", "http://park.example/a".removeHTTPandHTTPS())
        // Only a leading http or https scheme is removed; other schemes, and scheme text later in
        // the string, stay as they are.
        assertEquals("ftp://park.example/http://", "ftp://park.example/http://".removeHTTPandHTTPS())
    }

    @Test
    fun backslashesOfJavascriptAnswersAreRemoved() {
        // In source terms the input holds quotes preceded by backslashes, and the expected output
        // is the same text with every backslash dropped.
        assertEquals("\"[\"a\",\"b\"]\"", "\"[\\\"a\\\",\\\"b\\\"]\"".trimBackslashSigns())
    }
}

interface HostPort

class HostActivity : FragmentActivity(), HostPort

class ChildFragment : Fragment() {
    val activityPort: HostPort by ParentActivityDelegate()
    val parentPort by ParentFragmentDelegate<HostPort>()
    /**
     * Reads the fragment's arguments Bundle; the !! makes a missing "name" fail with a
     * NullPointerException.
     */
    val name: String by FragmentExtractorArgumentDelegate { it.getString("name")!! }
}

class HostFragment : Fragment(), HostPort

@RunWith(RobolectricTestRunner::class)
class AndroidUtilsTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun textResolvesPlainStringsAndResources() {
        assertEquals("Szlak", Text.String("Szlak").getText(app))
        assertEquals("OK", Text.Resource(android.R.string.ok).getText(app))
    }

    @Test
    fun fragmentsReachTheirHostsAndArguments() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val host = HostFragment()
        val child = ChildFragment().apply { arguments = Bundle().apply { putString("name", "Palmiarnia") } }
        activity.supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        // The host is committed before the child is added to the host's childFragmentManager.
        // commitNow runs each transaction at once, so both fragments are attached when the
        // delegates are read.
        host.childFragmentManager.beginTransaction().add(child, "child").commitNow()

        assertSame(activity, child.activityPort)
        assertSame(host, child.parentPort)
        assertEquals("Palmiarnia", child.name)
    }

    @Test
    fun contactIntentsStartDialerBrowserAndMail() {
        app.openDialer("+48 123")
        shadowOf(app).nextStartedActivity.let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            // The number is percent-encoded in the tel URI: "+" becomes %2B and the space becomes
            // %20. NEW_TASK is checked because the intent is started from the Application context
            // rather than from an activity.
            assertEquals("tel:%2B48%20123", it.dataString)
            assertTrue(it.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        }
        app.openBrowser("https://park.example/")
        assertEquals("https://park.example/", shadowOf(app).nextStartedActivity.dataString)
        app.openEmail(email = "info@park.example")
        shadowOf(app).nextStartedActivity.let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            assertEquals("mailto:info@park.example", it.dataString)
        }
    }

    @Test
    fun wifiIsToldFromTheActiveNetwork() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        assertFalse(app.isConnectedViaWiFi())

        // The same capabilities object is changed after it is registered and the result flips, so
        // isConnectedViaWiFi reads the active network's capabilities on each call.
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        assertTrue(app.isConnectedViaWiFi())
    }

    @Test
    fun locationsConvertKeepingOnlyKnownAltitude() {
        val fix = Location("gps").apply { latitude = 50.28; longitude = 18.97 }
        // A fix without an altitude converts to a LatLngAlt built from latitude and longitude
        // only.
        assertEquals(LatLngAlt.create(50.28, 18.97), fix.toLatLngAlt())
        fix.altitude = 280.0
        assertEquals(280.0, fix.toLatLngAlt().altitude, 0.0)

        val start = LatLng.create(50.0, 19.0).toLocation()
        assertFalse(start.hasAltitude())
        // One degree of latitude on a sphere of 6371 km radius is 6371000 × π / 180 ≈ 111195 m.
        // The 500 m tolerance allows for a different earth model inside distanceTo.
        assertEquals(111_195f, start.distanceTo(LatLng.create(51.0, 19.0).toLocation()), 500f)
        assertEquals(300.0, LatLngAlt.create(50.0, 19.0, 300.0).toLocation().altitude, 0.0)
    }
}
