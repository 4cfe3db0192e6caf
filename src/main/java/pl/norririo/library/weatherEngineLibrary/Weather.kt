/*
 * Holds one weather reading and turns its raw fields into display values. Times are Durations read
 * as milliseconds since the epoch. getDateType labels the reading NOW if it is flagged, and
 * otherwise compares its calendar day against today through compare. Descriptions, icons and wind
 * direction text are made on demand by translators built from a Context, so each call creates a
 * new translator.
 */
package pl.norririo.library.weatherEngineLibrary

import android.content.Context
import android.graphics.drawable.Drawable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.time.Duration
import pl.norririo.library.weatherEngineLibrary.translator.DescriptionType
import pl.norririo.library.weatherEngineLibrary.translator.IconTranslator
import pl.norririo.library.weatherEngineLibrary.translator.WeatherTranslator
import pl.norririo.library.weatherEngineLibrary.translator.WindDirection
import pl.norririo.library.weatherEngineLibrary.translator.WindDirectionTranslator

class Weather(
    val time: Duration,
    private val now: Boolean,
    val temperature: Int,
    val city: String,
    val countryCode: String?,
    val id: Long,
    val pressure: Int,
    val humidity: Int,
    val windSpeed: Int,
    val windAngle: Double?,
    val cloudiness: Int,
    val rain: Double,
    val snow: Double,
    val sunrise: Duration?,
    val sunset: Duration?,
    private val icon: String?,
) {
    private val simpleDateFormat = SimpleDateFormat("d MMM, HH:mm")

    fun getDescription(context: Context): String {
        return WeatherTranslator(context).translateWeather(id)
    }

    fun getTimeDescription(): String {
        return simpleDateFormat.format(Date(time.inWholeMilliseconds))
    }

    fun getTimeDescription(simpleDateFormat: SimpleDateFormat): String {
        return simpleDateFormat.format(Date(time.inWholeMilliseconds))
    }

    fun getDateType(): DateType {
        // Order matters: a reading flagged as now is NOW even if its time falls today; otherwise
        // offsets 0, 1 and 2 are tried in turn.
        return when {
            now -> DateType.NOW
            compare(time.inWholeMilliseconds, 0) -> DateType.TODAY
            compare(time.inWholeMilliseconds, 1) -> DateType.TOMORROW
            compare(time.inWholeMilliseconds, 2) -> DateType.THE_DAY_AFTER_TOMORROW
            else -> DateType.OTHER
        }
    }

    fun getIcon(context: Context): Drawable? {
        // A missing icon code returns null before any IconTranslator is created.
        return IconTranslator(context).getIcon(icon ?: return null)
    }

    val windDirection: WindDirection?
        get() = windAngle?.let { WindDirection.getWindDirection(it) }

    fun getWindAngleDescription(
        context: Context,
        descriptionType: DescriptionType,
    ): String {
        return WindDirectionTranslator(context).getWindDirection(windAngle, descriptionType)
    }

    fun getIconCode(): String? = icon

    // True when the given time falls on the day that is dayOffset days from today
    private fun compare(
        date: Long,
        dayOffset: Int,
    ): Boolean {
        // Comparing YEAR and DAY_OF_YEAR rather than raw millis means any time within the same
        // local calendar day matches. Adding days rolls over the end of the year, so 31 Dec plus 1
        // becomes day 1 of the next year.
        val calendar = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, dayOffset) }
        val dateCalendar = Calendar.getInstance().apply { timeInMillis = date }
        return calendar[Calendar.YEAR] == dateCalendar[Calendar.YEAR] &&
            calendar[Calendar.DAY_OF_YEAR] == dateCalendar[Calendar.DAY_OF_YEAR]
    }
}
