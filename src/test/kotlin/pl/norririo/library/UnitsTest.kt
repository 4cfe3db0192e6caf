/*
 * Checks the text of distances, durations and digital sizes, and some unit conversions.
 */
package pl.norririo.library

import kotlin.time.Duration.Companion.seconds
import org.junit.Assert.assertEquals
import org.junit.Test
import pl.norririo.library.kotlinUtils.languages.Language
import pl.norririo.library.units.digitalInformation.bytes
import pl.norririo.library.units.digitalInformation.megabytes
import pl.norririo.library.units.distance.DistanceUnit
import pl.norririo.library.units.distance.meters
import pl.norririo.library.units.distance.toDistance
import pl.norririo.library.units.duration.ColonMinuteFormatter
import pl.norririo.library.units.duration.MultiplatformDuration
import pl.norririo.library.units.duration.TextSecondFormatter
import java.util.concurrent.TimeUnit

class UnitsTest {

    @Test
    fun distancesAreFormattedInMetersAndKilometers() {
        assertEquals("950 m", 950.meters.toString())
        // From 1000 m on, kilometres are shown; 1050 m gives 1 km and 12.9 km gives 12 km, so
        // fractions are dropped there, while 1500 m keeps 1.5.
        assertEquals("1 km", 1050.meters.toString())
        assertEquals("1.5 km", 1500.meters.toString())
        assertEquals("12 km", 12.9.toDistance(DistanceUnit.KILOMETER).toString())
        assertEquals(2000.0, 2.toDistance(DistanceUnit.KILOMETER).inMeters, 0.0)
    }

    @Test
    fun durationsAreFormattedWithPaddedFields() {
        // 185 s is 0 h 3 min 5 s, each field shown with two digits.
        assertEquals("00:03:05", ColonMinuteFormatter.format(185.seconds))
        assertEquals("01:01:01", ColonMinuteFormatter.format(3661.seconds))
        // 5400 s is 1 h 30 min.
        assertEquals("1 h 30 min", TextSecondFormatter.format(5400.seconds, Language.ENGLISH))
        assertEquals("2 min", TextSecondFormatter.format(120.seconds, Language.POLISH))
        assertEquals(90.0, MultiplatformDuration(1.5, TimeUnit.MINUTES).inSeconds, 0.0)
    }

    @Test
    fun digitalSizesTakeTheLargestFittingUnit() {
        assertEquals("512B", 512L.bytes.toString())
        // 1536 B is 1.5 × 1024 B, so the units step by 1024.
        assertEquals("1.5kB", 1536L.bytes.toString())
        assertEquals("2.25MB", 2.25.megabytes.toString())
        assertEquals("1.5GB", 1536.0.megabytes.toString())
        // Exactly 1024 MB stays in MB: the larger unit is used only above 1024.
        assertEquals("1024MB", 1024.0.megabytes.toString())
    }
}
