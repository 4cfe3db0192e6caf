/*
 * Stand-in for the weather proxy (an OpenWeatherMap proxy whose base url the app never sets; served
 * here on the park API host under https://park-guide.example/weather/), which cannot be had here.
 * GET forecast?latitude=&longitude=&radius= answers {"weather": <current>, "forecast": <5 days,
 * every 3 hours>} in OpenWeatherMap's form, worked out from the daily observations of the nearest
 * station within radius km.
 */
package stubs.server

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.math.PI
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

class WeatherProxy {

    /** One day's observations: temperatures in °C, hPa, %, wind in m/s and degrees, precipitation in mm a day. */
    class Day(
        val minTemp: Double, val maxTemp: Double, val pressure: Double, val humidity: Int,
        val windSpeed: Double, val windDeg: Int, val clouds: Int, val precipitation: Double,
    )

    /** The days are repeated in turn, one a calendar day. */
    class Station(val id: Long, val name: String, val country: String, val lat: Double, val lon: Double, val population: Long, val days: List<Day>) {
        fun day(date: LocalDate) = days[Math.floorMod(date.toEpochDay(), days.size.toLong()).toInt()]
    }

    val stations = listOf(
        Station(3101950, "Chorzów", "PL", 50.2974, 18.9545, 107_000, listOf(
            Day(4.1, 13.8, 1018.0, 71, 2.6, 240, 20, 0.0), Day(6.3, 15.2, 1014.5, 78, 3.9, 210, 65, 2.4),
            Day(2.2, 8.7, 1009.8, 88, 5.1, 280, 95, 7.8), Day(-1.4, 5.3, 1016.2, 80, 3.1, 330, 40, 0.6),
            Day(0.8, 11.9, 1021.3, 66, 1.8, 180, 5, 0.0),
        )),
        Station(3096472, "Katowice", "PL", 50.2584, 19.0275, 290_000, listOf(
            Day(4.6, 14.2, 1017.8, 70, 2.9, 250, 25, 0.0), Day(6.8, 15.6, 1014.1, 77, 4.2, 220, 70, 3.1),
            Day(2.5, 9.1, 1009.5, 87, 5.4, 290, 100, 8.4), Day(-1.1, 5.6, 1016.0, 79, 3.3, 320, 45, 0.9),
            Day(1.2, 12.4, 1021.0, 65, 2.0, 170, 10, 0.0),
        )),
        Station(3094802, "Kraków", "PL", 50.0614, 19.9366, 780_000, listOf(
            Day(3.2, 15.1, 1019.2, 68, 2.1, 200, 15, 0.0), Day(5.9, 16.8, 1015.7, 74, 3.0, 190, 55, 1.2),
            Day(3.4, 10.2, 1011.0, 90, 4.4, 270, 90, 6.5), Day(-2.0, 4.8, 1017.4, 82, 2.7, 340, 60, 1.6),
            Day(0.1, 12.6, 1022.5, 63, 1.5, 160, 0, 0.0),
        )),
    )

    private val zone: ZoneId get() = ZoneId.systemDefault()

    fun register(router: Router, root: String) {
        router.get("${root}forecast") { forecast(it) }
    }

    private fun forecast(request: Request): Response {
        val lat = request.query.getValue("latitude").toDouble()
        val lon = request.query.getValue("longitude").toDouble()
        val radius = request.query["radius"]?.toDouble() ?: 10.0
        val station = stations.map { it to distanceKm(lat, lon, it.lat, it.lon) }
            .filter { it.second <= radius }.minByOrNull { it.second }?.first
            ?: return Response.message(404, "No weather station within $radius km of $lat, $lon")
        val now = Instant.now()
        // The entries start at the next full three hours, as OpenWeatherMap's forecast does.
        val first = now.atZone(zone).withMinute(0).withSecond(0).withNano(0).let { it.plusHours(3L - it.hour % 3) }
        return Response.json(buildJsonObject {
            putJsonObject("weather") {
                put("id", station.id)
                put("name", station.name)
                put("dt", now.epochSecond)
                coordinates(station)
                reading(station, now)
                putJsonObject("sys") {
                    val date = now.atZone(zone).toLocalDate()
                    put("country", station.country)
                    put("sunrise", sun(station, date, rise = true))
                    put("sunset", sun(station, date, rise = false))
                }
            }
            putJsonObject("forecast") {
                put("cod", "200")
                put("message", 0)
                put("cnt", 40)
                putJsonObject("city") {
                    put("id", station.id)
                    put("name", station.name)
                    coordinates(station)
                    put("country", station.country)
                    put("population", station.population)
                }
                putJsonArray("list") {
                    for (i in 0 until 40) {
                        val time = first.plusHours(3L * i)
                        add(buildJsonObject {
                            put("dt", time.toEpochSecond())
                            reading(station, time.toInstant())
                            val date = time.toLocalDate()
                            val day = time.toEpochSecond() in sun(station, date, true) until sun(station, date, false)
                            putJsonObject("sys") { put("pod", if (day) "d" else "n") }
                            // dt_txt is written in the server's default time zone, and the entries
                            // step from three-hour marks of that zone, unlike OpenWeatherMap,
                            // whose forecast entries fall on three-hour marks in UTC and whose
                            // dt_txt is given in UTC.
                            put("dt_txt", time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                        })
                    }
                }
            }
        })
    }

    private fun JsonObjectBuilder.coordinates(station: Station) = putJsonObject("coord") {
        put("lon", station.lon)
        put("lat", station.lat)
    }

    /** main, weather, wind, clouds and the last three hours' rain or snow at [instant]. */
    private fun JsonObjectBuilder.reading(station: Station, instant: Instant) {
        val time = instant.atZone(zone)
        val date = time.toLocalDate()
        val day = station.day(date)
        val hour = time.hour + time.minute / 60.0
        val temp = temperature(station, date, hour)
        // Pressure moves evenly from one day's reading to the next.
        val pressure = day.pressure + (station.day(date.plusDays(1)).pressure - day.pressure) * hour / 24
        val precipitation = day.precipitation / 8
        val snow = temp < 1.0
        putJsonObject("main") {
            put("temp", round(temp))
            put("temp_min", day.minTemp)
            put("temp_max", day.maxTemp)
            put("pressure", round(pressure))
            put("sea_level", round(pressure))
            put("humidity", day.humidity)
        }
        val id = when {
            precipitation > 0 && snow -> if (precipitation < 1) 600 else 601
            precipitation > 0 -> if (precipitation < 1) 500 else 501
            day.clouds < 11 -> 800
            day.clouds < 25 -> 801
            day.clouds < 51 -> 802
            day.clouds < 85 -> 803
            else -> 804
        }
        val daylight = instant.epochSecond in sun(station, date, true) until sun(station, date, false)
        putJsonArray("weather") {
            add(buildJsonObject {
                put("id", id)
                put("main", when (id / 100) { 6 -> "Snow"; 5 -> "Rain"; else -> if (id == 800) "Clear" else "Clouds" })
                put("description", descriptions.getValue(id))
                put("icon", icons.getValue(id) + if (daylight) "d" else "n")
            })
        }
        putJsonObject("wind") {
            put("speed", day.windSpeed)
            put("deg", day.windDeg)
        }
        putJsonObject("clouds") { put("all", day.clouds) }
        if (precipitation > 0) putJsonObject(if (snow) "snow" else "rain") { put("3h", round(precipitation)) }
    }

    /**
     * The day's lowest temperature comes at sunrise and the highest at 15:00, joined by half cosine
     * waves; after 15:00 it falls towards the next day's lowest.
     */
    private fun temperature(station: Station, date: LocalDate, hour: Double): Double {
        fun sunriseHour(date: LocalDate) =
            Instant.ofEpochSecond(sun(station, date, true)).atZone(zone).let { it.hour + it.minute / 60.0 }
        fun wave(from: Double, to: Double, part: Double) = from + (to - from) * (1 - cos(PI * part)) / 2
        val rise = sunriseHour(date)
        return when {
            hour < rise -> wave(station.day(date.minusDays(1)).maxTemp, station.day(date).minTemp, (hour + 9) / (9 + rise))
            hour < 15 -> wave(station.day(date).minTemp, station.day(date).maxTemp, (hour - rise) / (15 - rise))
            else -> wave(station.day(date).maxTemp, station.day(date.plusDays(1)).minTemp, (hour - 15) / (9 + sunriseHour(date.plusDays(1))))
        }
    }

    /** Sunrise or sunset on [date] at the station, in epoch seconds (NOAA's approximation, to about a minute). */
    private fun sun(station: Station, date: LocalDate, rise: Boolean): Long {
        val n = date.dayOfYear
        val declination = Math.toRadians(-23.44 * cos(2 * PI / 365 * (n + 10)))
        val latitude = Math.toRadians(station.lat)
        val cosHourAngle = (sin(Math.toRadians(-0.833)) - sin(latitude) * sin(declination)) / (cos(latitude) * cos(declination))
        val hourAngle = Math.toDegrees(acos(cosHourAngle.coerceIn(-1.0, 1.0)))
        val b = 2 * PI * (n - 81) / 364
        val equationOfTime = 9.87 * sin(2 * b) - 7.53 * cos(b) - 1.5 * sin(b)
        val noonMinutes = 720 - 4 * station.lon - equationOfTime
        val minutes = if (rise) noonMinutes - 4 * hourAngle else noonMinutes + 4 * hourAngle
        return date.toEpochDay() * 86400 + (minutes * 60).roundToLong()
    }

    private fun distanceKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2).let { it * it } + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).let { it * it }
        return 2 * 6371 * asin(sqrt(a))
    }

    private fun round(value: Double) = Math.round(value * 100) / 100.0

    private companion object {
        val descriptions = mapOf(
            500 to "light rain", 501 to "moderate rain", 600 to "light snow", 601 to "snow", 800 to "clear sky",
            801 to "few clouds", 802 to "scattered clouds", 803 to "broken clouds", 804 to "overcast clouds",
        )
        val icons = mapOf(500 to "10", 501 to "10", 600 to "13", 601 to "13", 800 to "01", 801 to "02", 802 to "03", 803 to "04", 804 to "04")
    }
}
