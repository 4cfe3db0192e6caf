/*
 * Shows the user's saved trips as a list that reports loading, error, empty and filled states, and
 * lets them open or remove a trip. The view model is shared across the saved-trips navigation
 * graph; the fragment asks it to load all trips and draws each view state it publishes. List setup
 * happens in onViewCreated, while observers, insets handling and the tutorial tip are set up in
 * onViewStateRestored. Row taps go to the activity's app navigation, and removals go back to the
 * view model. A one-time tip stays visible until it is tapped, which is remembered in application
 * preferences.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.savedTrips

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.library.lists.recyclerView.ScrollToTopAfterSubmitDataObserver
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.library.view_utils_library.showView
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.commonModel.ApplicationPreferences
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.parkSlaski.databinding.FragmentSavedTripsListBinding
import pl.norririo.treespot.parkSlaski.ui.guide.savedTrips.list.SavedTripsViewHolderManager
import pl.norririo.treespot.savedTrips.SavedRoutesViewEffect
import pl.norririo.treespot.savedTrips.SavedRoutesViewState
import pl.norririo.treespot.savedTrips.SavedTripsViewModel
import pl.norririo.treespot.treespotCommon.location.LocationCacheLoader

class SavedTripsFragment : Fragment() {

    // View model scoped to the saved trips navigation graph
    private val viewModel: SavedTripsViewModel by createViewModelLazy(
        SavedTripsViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_saved_trips).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )
    /**
     * Resolved through the hosting activity, so the fragment must sit in an activity that provides
     * app navigation.
     */
    private val appNavigationProvider: AppNavigationProvider by ParentActivityDelegate()
    private lateinit var viewBinding: FragmentSavedTripsListBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        viewBinding = FragmentSavedTripsListBinding.inflate(inflater)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView: BaseRecyclerView<RouteInformation> = viewBinding.recyclerView

        with(recyclerView) {
            this.initialize(SavedTripsViewHolderManager(), LinearLayoutManager(requireContext()))
            this.onRowClickedListener {
                // Saved routes with a UUID open the saved-trip detail with the whole identity,
                // while routes with a numeric Id open the trip detail with only its itemId.
                when (val identifier = it.identifier) {
                    is RouteIdentity.UUID -> {
                        appNavigationProvider.appNavigation.openSavedTripDetail(identifier)
                    }

                    is RouteIdentity.Id -> {
                        appNavigationProvider.appNavigation.openTripDetail(identifier.itemId)
                    }
                }
            }
        }
        // The handler shows the confirmation toast and then asks the view model to remove the
        // item. The list is redrawn only when the view model publishes a new state.
        recyclerView.touchCallback<RouteInformation>(
            marginStartDp = 4
        ) {
            toast(R.string.removed_from_favorites)
            viewModel.removeTrip(it.item)
        }

        // Scrolls the list back to the top after new data is submitted. If the adapter is still
        // null here, no observer is registered.
        ScrollToTopAfterSubmitDataObserver(recyclerView).apply {
            recyclerView.adapter?.registerAdapterDataObserver(this)
        }
    }


    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        LocationCacheLoader.loadIfNotCached()
        setTutorialView()
        // The observer is tied to viewLifecycleOwner, so it ends when the view is destroyed and is
        // attached again for each new view. Null states are skipped.
        viewModel.viewStateLiveData.observeSkipNull(
            lifecycleOwner = viewLifecycleOwner,
            onValue = ::renderView
        )
        viewModel.loadAll()
        viewModel.viewEffect.observeEvent(viewLifecycleOwner) {
            if (it is SavedRoutesViewEffect.OpenDetail) {
            }
        }
        // Pushes the root down by the system window's top inset. Assigning layoutParams back to
        // the view requests a new layout so the changed margin takes effect.
        viewBinding.root.setOnApplyWindowInsetsListener { view, insets ->
            (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin = insets.systemWindowInsetTop
            view.layoutParams = view.layoutParams
            insets
        }

        // Tapping the tip stores the seen flag and then re-reads it, which hides the tip now and
        // on later visits.
        viewBinding.tipLayout.onClick {
            ApplicationPreferences().wasTutorialSeen = true
            setTutorialView()
        }
    }

    /**
     * Only the first true flag is drawn, in the order loading, error, success. A state with all
     * three flags false leaves the views as they were.
     */
    private fun renderView(viewState: SavedRoutesViewState) {
        when {
            viewState.showLoading -> {
                showLoading()
            }

            viewState.showError -> {
                showError()
            }

            viewState.showSuccess -> {
                showSuccess(
                    viewState.trips,
                    viewState.showEmpty
                )
            }
        }
    }

    private fun showLoading() {
        viewBinding.savedTripsProgress.showView()
        viewBinding.errorView.hideView()
    }

    private fun showError() {
        viewBinding.savedTripsProgress.hideView()
        viewBinding.errorView.showView()
    }

    private fun showSuccess(
        trips: List<RouteInformation>,
        showEmpty: Boolean
    ) {
        viewBinding.savedTripsProgress.hideView()
        viewBinding.errorView.hideView()

        // Each state passes a new mutable copy of the trips to the list.
        viewBinding.recyclerView.submitList(trips.toMutableList())
        when {
            // The empty view is driven by its own flag, not by the size of trips, so it can show
            // alongside a submitted list.
            showEmpty -> {
                viewBinding.emptyList.showView()
            }

            else -> {
                viewBinding.emptyList.hideView()
            }
        }
    }

    private fun setTutorialView() {
        // The tip is visible while the tutorial has not been marked as seen.
        val showTutorial = ApplicationPreferences().wasTutorialSeen.not()
        viewBinding.tipLayout.setVisibilityBoolean(showTutorial)
    }


}
