package pl.norririo.treespot.guideUi.trip.tripDurationPicker

import android.widget.TextView
import kotlin.time.Duration
import pl.norririo.library.units.duration.toStringMinute
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.guideUi.R
import pl.norririo.treespot.guideUi.trip.tripDistancePicker.ProgressRangePicker

/**
 * Picks the range of trip durations, from 0 to the longest trip, starting at the range [duration]
 * holds; the label shows the range picked.
 */
class TripDurationPickerWidget(
    private val durationPicker: ProgressRangePicker,
    private val durationPickerLabel: TextView,
    private val duration: ModifierViewRepresentation.TripDuration,
) {
    private val max = duration.maxValue

    private val from: Duration get() = max * durationPicker.from
    private val to: Duration get() = max * durationPicker.to

    init {
        // Without a longest trip the whole (empty) range is picked.
        if (max.isPositive()) durationPicker.setRange(duration.from / max, duration.to / max)
        durationPicker.setOnRangeChanged(::showRange)
        showRange()
    }

    /**
     * Whether the whole range is picked, i.e. durations are not filtered.
     */
    fun isDefault(): Boolean = durationPicker.from == 0.0 && durationPicker.to == 1.0

    fun getItemModifier(): ItemModifier = ItemModifier.Duration(from, to)

    private fun showRange() {
        durationPickerLabel.text = durationPickerLabel.context.getString(
            R.string.trip_duration_range, from.toStringMinute(), to.toStringMinute()
        )
    }
}
