package pl.norririo.treespot.guideUi.trip.tripDistancePicker

import android.widget.TextView
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.guideUi.R

/**
 * Picks the range of trip lengths, from 0 to the longest trip, starting at the range [distance]
 * holds; the label shows the range picked.
 */
class TripDistancePickerWidget(
    private val distancePicker: ProgressRangePicker,
    private val distancePickerLabel: TextView,
    private val distance: ModifierViewRepresentation.TripDistance,
) {
    private val max = distance.maxValue

    private val from: Distance get() = max * distancePicker.from
    private val to: Distance get() = max * distancePicker.to

    init {
        // Without a longest trip the whole (empty) range is picked.
        if (max.isPositive()) distancePicker.setRange(distance.from / max, distance.to / max)
        distancePicker.setOnRangeChanged(::showRange)
        showRange()
    }

    /**
     * Whether the whole range is picked, i.e. lengths are not filtered.
     */
    fun isDefault(): Boolean = distancePicker.from == 0.0 && distancePicker.to == 1.0

    fun getItemModifier(): ItemModifier = ItemModifier.Distance(from, to)

    private fun showRange() {
        distancePickerLabel.text = distancePickerLabel.context.getString(
            R.string.trip_distance_range, from.toStringKmMetres(), to.toStringKmMetres()
        )
    }
}
