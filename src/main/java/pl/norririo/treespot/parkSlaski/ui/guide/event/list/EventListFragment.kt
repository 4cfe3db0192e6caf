/*
 * Shows the events as a list with a category filter, a search box in the bottom app bar and a
 * calendar panel that can be toggled on and off. Both view models are scoped to the feature_events
 * navigation graph, so other screens of that graph that ask for them get the same instances as
 * this screen. Each state from EventListViewModel fills the list and the empty label and is also
 * passed to the calendar. Days picked in the calendar come back as a start-date modifier that
 * reloads the list. The list is set up in onViewCreated, and the observers and listeners are
 * attached later, in onViewStateRestored.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.event.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.navGraphViewModel
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.treespot.commonModel.SearchViewFacade
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonUi.prepareColor
import pl.norririo.treespot.componentEvent.calendar.EventCalendarPort
import pl.norririo.treespot.componentEvent.calendar.EventCalendarViewModel
import pl.norririo.treespot.componentEvent.list.EventListViewModel
import pl.norririo.treespot.componentEvent.list.EventListViewState
import pl.norririo.treespot.componentEvent.recommended.ThumbnailEventViewHolderManager
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideUi.listFilter.ListFilterWidget
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.parkSlaski.databinding.FragmentEventsBinding
import pl.norririo.treespot.parkSlaski.ui.guide.event.calendar.EventCalendarFragment

/**
 * The events: list, category filter, search and the calendar, whose picked days narrow the list.
 */
class EventListFragment : Fragment(), EventCalendarPort {

    private val viewBinding by lazyFragment { FragmentEventsBinding.inflate(layoutInflater) }

    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()
    /**
     * Read through the parent activity's provider on every access instead of being stored in the
     * fragment.
     */
    private val navigation: AppNavigation get() = appNavigationProvider.appNavigation

    /**
     * Graph-scoped, so the modifiers screen reads and reloads this same list state.
     */
    private val eventListViewModel: EventListViewModel by navGraphViewModel(R.id.feature_events)

    /**
     * Overrides the EventCalendarPort property, which exposes the shared calendar state through
     * the port.
     */
    override val calendarViewModel: EventCalendarViewModel by navGraphViewModel(R.id.feature_events)

    /**
     * Looked up from the binding root on every read; this container holds the calendar child
     * fragment.
     */
    private val calendarContainer: FrameLayout get() = viewBinding.root.findViewById(R.id.event_calendar_container)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.eventsEventList.apply {
            // The list is initialized here, before any state is submitted to it; a clicked row
            // opens the event detail by its id.
            initialize(ThumbnailEventViewHolderManager(), LinearLayoutManager(requireContext()))
            onRowClickedListener { navigation.openEventDetail(it.id) }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Null states are skipped; every non-null state re-renders the list and feeds the
        // calendar.
        eventListViewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        // Reloads every event whenever the view state is restored.
        eventListViewModel.loadAll()

        // The days picked in the calendar replace the list's start date modifier
        calendarViewModel.modifierData.observe(viewLifecycleOwner) { dates ->
            val current = eventListViewModel.currentModifiers
            // The list reloads only when the first StartDate modifier differs from the calendar's
            // value. A null from the calendar removes the date through listOfNotNull, and if no
            // date was set, null equals null and nothing reloads.
            if (current.filterIsInstance<ItemModifier.StartDate>().firstOrNull() != dates) {
                eventListViewModel.loadWithModifiers(current.filterNot { it is ItemModifier.StartDate } + listOfNotNull(dates))
            }
        }

        viewBinding.filterView.filterView.setOnOpenFilterClick {
            // Opens the event modifiers screen, which edits the categories and the sort order of
            // this same graph-scoped list.
            findNavController().navigate(R.id.eventModifiersListFragment)
        }
        // Keeps the filter bar in step with the list's selected categories for the life of the
        // view.
        ListFilterWidget(viewBinding.filterView.filterView, eventListViewModel.selectedCategories)
            .startListening(viewLifecycleOwner)

        // The calendar is made on its first opening, then shown and hidden
        viewBinding.openCalendar.onClick {
            // Checking the container for an existing child keeps a child fragment that is already
            // there from being replaced.
            if (childFragmentManager.findFragmentById(R.id.event_calendar_container) == null) {
                childFragmentManager.commit { replace(R.id.event_calendar_container, EventCalendarFragment()) }
            }
            // A visible panel is hidden; a hidden or invisible one is shown.
            calendarContainer.setVisibilityBoolean(calendarContainer.visibility != View.VISIBLE)
        }
        prepareBottomAppBar()
    }

    private fun prepareBottomAppBar() {
        val searchMenuItem = viewBinding.bottomAppBar.menu.findItem(R.id.app_bar_search)
        // Every query that the facade reports is forwarded to the list view model.
        SearchViewFacade(searchMenuItem.actionView as SearchView) { query ->
            eventListViewModel.onQuery(query)
        }.prepareSearchViewColor()
        viewBinding.bottomAppBar.setNavigationOnClickListener {
            (context as? DrawerMenuView)?.openMenu()
        }
        viewBinding.bottomAppBar.prepareColor()
    }

    private fun renderViewState(viewState: EventListViewState) {
        // A mutable copy of the events is submitted, and the empty label shows exactly when the
        // events are empty.
        viewBinding.eventsEventList.submitList(viewState.events.toMutableList())
        viewBinding.emptyList.setVisibilityBoolean(viewState.events.isEmpty())
        // The calendar receives every loaded list, including an empty one.
        calendarViewModel.onEventsLoaded(viewState.events)
    }
}
