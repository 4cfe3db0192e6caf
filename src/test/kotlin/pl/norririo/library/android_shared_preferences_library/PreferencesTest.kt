/*
 * Checks that property delegates on a Preferences subclass return their defaults when the store is
 * empty. It also checks that assignments persist to the platform SharedPreferences file named in
 * the constructor, so a second instance built on the same context sees them.
 */
package pl.norririo.library.android_shared_preferences_library

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

class TourPreferences(context: Context) : Preferences("TOUR", context) {
    var tutorialSeen by BoolPref("tutorial", false)
    var highContrast by BoolPref("contrast", true)
    var address by StringPref(key = "address", default = "Park Street 1")
}

@RunWith(RobolectricTestRunner::class)
class PreferencesTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun valuesRoundTripThroughTheFileAndFallBackToDefaults() {
        val first = TourPreferences(context)
        assertFalse(first.tutorialSeen)
        assertTrue(first.highContrast)
        assertEquals("Park Street 1", first.address)

        first.tutorialSeen = true
        first.address = "Chorzowska 1"

        // highContrast was never assigned, so it still reads its default. address is also read
        // straight from the "TOUR" file to show the value is stored under its own key.
        val second = TourPreferences(context)
        assertTrue(second.tutorialSeen)
        assertTrue(second.highContrast)
        assertEquals("Chorzowska 1", second.address)
        assertEquals("Chorzowska 1", context.getSharedPreferences("TOUR", Context.MODE_PRIVATE).getString("address", null))
    }
}
