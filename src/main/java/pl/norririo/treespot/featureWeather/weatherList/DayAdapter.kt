/*
 * Feeds Weather items into a list by inflating the row_day layout for each row and wrapping it in
 * a DayHolder, which does all of the per-item binding.
 */
package pl.norririo.treespot.featureWeather.weatherList

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.weatherEngineLibrary.Weather
import pl.norririo.treespot.featureWeather.R

class DayAdapter(private val context: Context) : BaseListAdapter<Weather>({}) {
    override fun createBaseItemHolder(parent: ViewGroup, viewType: Int): BaseItemHolder<Weather> {
        return DayHolder(LayoutInflater.from(context).inflate(R.layout.row_day, null))
    }

}
