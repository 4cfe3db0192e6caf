/*
 * Builds the event screens' view models from EventsModule on the seeded guide database and checks
 * the list, calendar, detail, filter and card behaviour. The koin property does the setup on first
 * use in each test: it releases the database gate, waits for the databases and loads the modules.
 * watch observes mediator data so it updates, await idles the main looper until a value shows up,
 * and day builds exact dates for calendar checks. Events 401 and 402 come from the seeded data.
 */
package pl.norririo.treespot.componentEvent

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.prolificinteractive.materialcalendarview.CalendarDay
import java.util.Calendar
import androidx.lifecycle.LiveData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pl.norririo.framework.core_treespot_framework.RecordingComponent
import pl.norririo.framework.core_treespot_framework.TestTreespotApplication
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.finishTestApplication
import pl.norririo.framework.core_treespot_framework.idleMainUntil
import pl.norririo.treespot.componentEvent.calendar.EventCalendarViewModel
import pl.norririo.treespot.componentEvent.calendar.decorator.ExistingEventDecorator
import pl.norririo.treespot.componentEvent.calendar.toLocalDate
import pl.norririo.treespot.componentEvent.calendar.viewData.CalendarViewEffect
import pl.norririo.treespot.componentEvent.detail.EventDetailViewModel
import pl.norririo.treespot.componentEvent.detail.viewData.EventDetailViewEffect
import pl.norririo.treespot.componentEvent.list.EventListViewModel
import pl.norririo.treespot.componentEvent.modifier.EventModifiersViewModel
import pl.norririo.treespot.componentEvent.recommended.ThumbnailEventViewHolderManager
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.guideCommon.segment.style.decorator.StyledSegmentDecorator
import pl.norririo.treespot.guideRepository.AppNavRepositoryModule
import pl.norririo.treespot.guideRepository.segment.style.EmptyStyledSegmentDecorator

/** The event screens' models from EventsModule, on the seeded guide database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestTreespotApplication::class)
class ComponentEventTest {

    /**
     * Ends the test application after each test so the next test starts with a fresh one.
     */
    @After
    fun finish() = finishTestApplication()

    /**
     * Modules are loaded only after databasesCreation has finished, so the repositories they build
     * find the seeded database.
     */
    private val koin: Koin by lazy {
        RecordingComponent.databaseGate.complete(Unit)
        runBlocking { TreespotApplication.databasesCreation.join() }
        // StyledSegmentDecorator is bound here to EmptyStyledSegmentDecorator, the binding loaded
        // alongside the event module.
        loadKoinModules(listOf(AppNavRepositoryModule(), module { single<StyledSegmentDecorator> { EmptyStyledSegmentDecorator() } }, EventsModule()))
        GlobalContext.get()
    }

    /** The screens' state data are mediators: they fold results only while observed. */
    private fun watch(vararg data: LiveData<*>) = data.forEach { it.observeForever { } }

    /** Events are read once, so the value seen is kept. */
    private fun <T> await(read: () -> T?): T {
        var value: T? = null
        // The loop ends only once read returned non-null, so value holds that result when it
        // returns.
        idleMainUntil { read().also { value = it } != null }
        return value!!
    }

    /**
     * The month is a zero-based Calendar constant and milliseconds are zeroed, so dates built here
     * compare equal to the ones built by the view models.
     */
    private fun day(year: Int, month: Int, day: Int, hour: Int = 0, minute: Int = 0, second: Int = 0) =
        Calendar.getInstance().apply { set(year, month, day, hour, minute, second); set(Calendar.MILLISECOND, 0) }.time

    @Test
    fun eventListIsNarrowedToTheDaysPickedOnTheCalendar() {
        val list = koin.get<EventListViewModel>()
        val calendar = koin.get<EventCalendarViewModel>()
        list.loadAll()
        // Waits for a non-empty list, since an empty list may be shown before loading ends.
        val events = await { list.stateData.value?.events?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf(401, 402), events.map { it.id.rawValue })
        assertEquals(list.defaultModifiers, await { list.selectedCategories.value }.modifiers)
        calendar.onEventsLoaded(events)
        // The days to decorate are the start dates of the loaded events, so 4 July 2030 is marked
        // and 5 July is not.
        val decorator = ExistingEventDecorator(calendar.stateData.value!!.events.map { CalendarDay.from(it.startDate.toLocalDate()) }.toHashSet())
        assertTrue(decorator.shouldDecorate(CalendarDay.from(day(2030, Calendar.JULY, 4))))
        assertFalse(decorator.shouldDecorate(CalendarDay.from(day(2030, Calendar.JULY, 5))))

        // Picking 10:00 on 4 July gives a modifier that covers the whole day, from 00:00:00 to
        // 23:59:59.
        calendar.setCalendarDate(day(2030, Calendar.JULY, 4, 10))
        val picked = calendar.modifier!!
        assertEquals(listOf(day(2030, Calendar.JULY, 4), day(2030, Calendar.JULY, 4, 23, 59, 59)), listOf(picked.dateFrom, picked.dateTo))
        list.loadWithModifiers(list.defaultModifiers + picked)
        // With the picked day added to the default modifiers, only event 402 falls on 4 July.
        assertEquals(listOf(402), await { list.stateData.value?.events?.takeIf { it.size == 1 } }.map { it.id.rawValue })

        calendar.clearCalendar()
        assertNull(calendar.modifier)
        // Clearing removes the modifier and also sends a one-time ClearCalendar effect to the
        // view.
        assertEquals(CalendarViewEffect.ClearCalendar, await { calendar.effectData.value?.`object` })
    }

    @Test
    fun eventDetailShowsTheEventAndItsPlacesOrTheError() {
        val detail = koin.get<EventDetailViewModel>()
        watch(detail.stateData)
        detail.loadEvent(ItemId(401))
        // Waits for the success state, because the state data may first hold a value that isn't a
        // success.
        val state = await { detail.stateData.value?.takeIf { it.showSuccess } }
        assertEquals("Nocne obserwacje nieba", state.eventDetail!!.name)
        assertTrue(state.hasRelatedPlaces && state.multimediaChanged)
        detail.navigateToCumulativeMap(ItemId(401))
        val effect = await { detail.effectData.value?.`object` } as EventDetailViewEffect.OpenCumulativeMap
        // The cumulative map is opened with one load policy, and that policy is for events.
        assertTrue(effect.policy.loadPolicies.single() is CumulativeMapLoadPolicy.Events)

        val missing = koin.get<EventDetailViewModel>()
        watch(missing.stateData)
        missing.loadEvent(ItemId(9999))
        // Item 9999 is not in the seeded database, so the state turns to showError with no event
        // detail.
        assertNull(await { missing.stateData.value?.takeIf { it.showError } }.eventDetail)
    }

    @Test
    fun eventFiltersOfferCategoriesAndTheSortByDate() {
        val modifiers = koin.get<EventModifiersViewModel>()
        watch(modifiers.viewStateData)
        // The start-date sort is passed in as already applied, so its representation must show as
        // applied.
        modifiers.loadForModifiers(listOf(ItemModifier.Sort.StartDate(true)))
        val shown = await { modifiers.viewStateData.value?.modifiers?.takeIf { it.isNotEmpty() } }
        // Categories come first and the sort follows at index 1.
        assertTrue(shown[0] is ModifierViewRepresentation.Category)
        assertTrue((shown[1] as ModifierViewRepresentation.Simple).isApplied)
        modifiers.clearModifiers(emptyList())
        // Read straight after clearing without await, so clearModifiers updates the state at once.
        assertFalse((modifiers.viewStateData.value!!.modifiers[1] as ModifierViewRepresentation.Simple).isApplied)
    }

    @Test
    fun eventCardShowsNameAndDate() {
        // The event is read straight from the repository, so the card is compared with the stored
        // event.
        val event = runBlocking { koin.get<EventRepository>().getEventDetail(ItemId(402)).event }
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val holder = ThumbnailEventViewHolderManager().createViewHolder(0, FrameLayout(context), LayoutInflater.from(context))
        holder.bind(0, event)
        assertEquals("Koncert w ogrodzie", holder.itemView.findViewById<TextView>(R.id.item_name).text.toString())
        // The expected date text comes from the event's own createTimeString, so this checks that
        // the card uses it, not the format.
        assertEquals(event.createTimeString(), holder.itemView.findViewById<TextView>(R.id.item_date).text.toString())
    }
}
