/*
 * Shows a range-selecting month calendar of events, backed by the calendarViewModel reached
 * through an EventCalendarPort. Once the view exists, the fragment observes the view model's state
 * and effects. Each state rebuilds the day decorators from the events' start dates, rebinds the
 * listeners and shows the view model's modifier dates as the current selection. Taps and picked
 * ranges go back to the view model as a single date, a date range or a clear request. A
 * ClearCalendar effect wipes the selection.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.event.calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import java.util.Calendar
import java.util.Date
import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.componentEvent.calendar.EventCalendarPort
import pl.norririo.treespot.componentEvent.calendar.decorator.ExistingEventDecorator
import pl.norririo.treespot.componentEvent.calendar.decorator.SelectedEventDecorator
import pl.norririo.treespot.componentEvent.calendar.toJavaDate
import pl.norririo.treespot.componentEvent.calendar.toLocalDate
import pl.norririo.treespot.componentEvent.calendar.viewData.CalendarViewEffect
import pl.norririo.treespot.componentEvent.calendar.viewData.EventCalendarViewState
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.parkSlaski.databinding.FragmentCalendarBinding

class EventCalendarFragment : Fragment() {

    private val viewBinding by lazyFragment { FragmentCalendarBinding.inflate(layoutInflater) }

    /**
     * This port's calendarViewModel is the only source of state here and receives every selection
     * the user makes.
     */
    private val calendarPort by ParentFragmentDelegate<EventCalendarPort>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Range mode lets the user pick several consecutive days, while a single tap still reaches
        // the date-changed listener set in renderEvents.
        viewBinding.calendarView.selectionMode = MaterialCalendarView.SELECTION_MODE_RANGE
        observeSkipNull(calendarPort.calendarViewModel.stateData, viewLifecycleOwner) {
            renderViewState(it)
        }
        observeEvent(calendarPort.calendarViewModel.effectData, viewLifecycleOwner) {
            // Only the ClearCalendar effect is acted on, and any other effect is ignored.
            if (it == CalendarViewEffect.ClearCalendar) viewBinding.calendarView.clearSelection()
        }
    }

    private fun renderViewState(eventCalendarViewState: EventCalendarViewState) {
        renderEvents(eventCalendarViewState.events)
    }

    private fun renderEvents(events: List<Event>) {
        fun createCalendar(date: Date) = Calendar.getInstance().also {
            it.time = date
        }
        // If the drawable cannot be loaded, the whole render is skipped, so no decorators,
        // listeners or selection are updated for this state.
        ContextCompat.getDrawable(requireContext(), R.drawable.event_selected_calendar)
            ?.let { selectedEventDrawable ->
                val existingEventDecorator =
                    ExistingEventDecorator(events.map { CalendarDay.from(createCalendar(it.startDate).time.toLocalDate()) }.toHashSet())
                // The existing-event set holds only start days, and duplicates collapse, so two
                // events starting on the same day give one marked day.
                val selectedEventDecorator = SelectedEventDecorator(selectedEventDrawable)
                viewBinding.calendarView.let { calendarView ->
                    calendarView.removeDecorators()
                    // Old decorators are removed just before this, so repeated renders do not
                    // stack copies of the same two decorators.
                    calendarView.addDecorator(existingEventDecorator)
                    calendarView.addDecorator(selectedEventDecorator)
                    calendarView.invalidateDecorators()
                    calendarView.setTitleMonths(R.array.months)
                    calendarView.setWeekDayLabels(R.array.calendar_week_days)
                    // The listeners are replaced on every render. Selecting a day sets a single
                    // date, and deselecting a day asks the view model to clear the calendar.
                    calendarView.setOnDateChangedListener { _, date, selected ->
                        when {
                            selected -> onDaySelected(date.date.toJavaDate())
                            else -> calendarPort.calendarViewModel.clearCalendar()
                        }
                    }
                    calendarView.setOnRangeSelectedListener { _, dates ->
                        if (dates.size > 1) {
                            // Only selections longer than one day reach here, with the first and
                            // last days as the endpoints.
                            calendarPort.calendarViewModel.setCalendarDates(
                                dates.first().date.toJavaDate(),
                                dates.last().date.toJavaDate()
                            )
                        }
                    }
                    calendarPort.calendarViewModel.modifier?.let { modifier ->
                        val currentDate = modifier.dateFrom
                        val dateTo = modifier.dateTo
                        // From and to are compared by year, month and day of month only. For
                        // example, 10:00 and 18:00 on the same day show as one selected date,
                        // while different days show as a range. A null modifier clears the
                        // selection instead.
                        when {
                            currentDate.year == dateTo.year
                                    && currentDate.month == dateTo.month
                                    && currentDate.date == dateTo.date -> {
                                calendarView.setSelectedDate(currentDate.toLocalDate())
                            }
                            else -> {
                                calendarView.selectRange(
                                    CalendarDay.from(currentDate.toLocalDate()),
                                    CalendarDay.from(dateTo.toLocalDate())
                                )
                            }
                        }
                    } ?: calendarView.clearSelection()
                }
            }
    }

    private fun onDaySelected(selectedDay: Date) {
        // This passes a single tapped day to the view model, unlike the two-ended range from
        // setCalendarDates.
        calendarPort.calendarViewModel.setCalendarDate(selectedDay)
    }
}
