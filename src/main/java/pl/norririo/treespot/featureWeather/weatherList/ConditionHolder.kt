/*
 * Shows one weather condition row: the icon of its type and its text, with both views looked up by
 * id on every bind.
 */
package pl.norririo.treespot.featureWeather.weatherList

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import pl.norririo.treespot.featureWeather.R

class ConditionHolder(view: View) : BaseItemHolder<ConditionItem>(view) {
    override fun onItemBind(item: ConditionItem) {
        itemView.findViewById<ImageView>(R.id.icon).setImageResource(item.type.drawableId)
        itemView.findViewById<TextView>(R.id.description).text = item.text
    }
}
