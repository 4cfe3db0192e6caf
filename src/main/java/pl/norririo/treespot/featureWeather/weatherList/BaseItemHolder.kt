/*
 * Row holder for the weather lists; subclasses fill their view in onItemBind, and taps are
 * reported through OnItemClickListener.
 */
package pl.norririo.treespot.featureWeather.weatherList

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseItemHolder<T>(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun onItemBind(item: T)

    fun interface OnItemClickListener<T> {
        fun onItemClick(item: T)
    }
}
