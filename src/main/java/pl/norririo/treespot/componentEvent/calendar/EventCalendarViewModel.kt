package pl.norririo.treespot.componentEvent.calendar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.Calendar
import java.util.Date
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.componentEvent.calendar.viewData.CalendarViewEffect
import pl.norririo.treespot.componentEvent.calendar.viewData.EventCalendarViewState
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/**
 * The calendar of the events screen: it marks the events listed and turns the days picked into
 * the start date modifier the list is loaded with (null when no day is picked).
 */
class EventCalendarViewModel : BaseCoroutineViewModel() {

    private val mutableStateData = MutableLiveData<EventCalendarViewState>()
    val stateData: LiveData<EventCalendarViewState> = mutableStateData

    private val mutableEffectData = MutableLiveData<LifecycledObject<CalendarViewEffect>>()
    val effectData: LiveData<LifecycledObject<CalendarViewEffect>> = mutableEffectData

    private val mutableModifierData = MutableLiveData<ItemModifier.StartDate.FromTo?>()
    val modifierData: LiveData<ItemModifier.StartDate.FromTo?> = mutableModifierData

    val modifier: ItemModifier.StartDate.FromTo? get() = mutableModifierData.value

    fun onEventsLoaded(events: List<Event>) {
        mutableStateData.changeValue(EventCalendarViewState(events))
    }

    /**
     * Events starting on [day], from its first to its last second.
     */
    fun setCalendarDate(day: Date) = setCalendarDates(day, day)

    fun setCalendarDates(from: Date, to: Date) {
        mutableModifierData.value = ItemModifier.StartDate.FromTo(from.toLocalDate(), endOfDay(to))
    }

    fun clearCalendar() {
        mutableModifierData.value = null
        mutableEffectData.postEvent(CalendarViewEffect.ClearCalendar)
    }

    private fun endOfDay(day: Date): Date = Calendar.getInstance().also {
        it.time = day.toLocalDate()
        it.add(Calendar.DAY_OF_MONTH, 1)
        it.add(Calendar.SECOND, -1)
    }.time
}
