/*
 * Binds one Weather item to a row by showing an hour and a day label taken from the item's time.
 * The day label comes from the item's DateType: a string resource for near days, or a formatted
 * date otherwise.
 */
package pl.norririo.treespot.featureWeather.weatherList

import android.view.View
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.extensions.LayoutContainer
import pl.norririo.library.weatherEngineLibrary.DateType
import pl.norririo.library.weatherEngineLibrary.Weather
import pl.norririo.treespot.featureWeather.R

class DayHolder(override val containerView: View) : BaseItemHolder<Weather>(containerView),
    LayoutContainer {
    override fun onItemBind(item: Weather) {
        // item.time is turned into epoch milliseconds, and the same Date feeds both the hour text
        // and the OTHER day text.
        val date = Date(item.time.toLongMilliseconds())
        val hourTextView = containerView.findViewById<TextView>(R.id.hour)
        val dayTextView = containerView.findViewById<TextView>(R.id.day)
        val hourFormat = SimpleDateFormat("HH:mm")
        hourTextView.text = hourFormat.format(date)
        when (item.getDateType()) {
            DateType.NOW -> {
                dayTextView.setText(R.string.weather_lib_now)
                // For NOW, the hour shows the current clock time, replacing the hour set from the
                // item above.
                hourTextView.text = hourFormat.format(Date())
            }
            DateType.TODAY -> {
                dayTextView.setText(R.string.weather_lib_today)
            }
            DateType.TOMORROW -> {
                dayTextView.setText(R.string.weather_lib_tomorrow)
            }
            DateType.THE_DAY_AFTER_TOMORROW -> {
                dayTextView.setText(R.string.weather_lib_the_day_after_tommorow)
            }
            DateType.OTHER -> {
                // For example, a time on 5 March prints as "05 Mar" in an English default locale.
                dayTextView.text = (SimpleDateFormat("dd MMM").format(date))
            }
        }
    }
}
