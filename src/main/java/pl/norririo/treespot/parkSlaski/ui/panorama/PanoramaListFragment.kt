/*
 * Shows a searchable list of panorama places from a view model scoped to the feature_panoramas
 * navigation graph, so other fragments in that graph share its state. Once the view state is
 * restored, it loads the location cache if not yet cached, subscribes to view model state,
 * requests panoramas and sets up the recycler view. Each emitted state replaces the list and
 * toggles the empty placeholder. Search text from the bottom app bar goes to the view model's
 * onQuery, and a tapped row opens a detail dialog for that place's id.
 */
package pl.norririo.treespot.parkSlaski.ui.panorama

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager

import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.lists.recyclerView.ScrollToTopAfterSubmitDataObserver
import pl.norririo.library.mvvm.architecture.liveData.state.observeStateSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonModel.SearchViewFacade
import pl.norririo.treespot.commonUi.prepareColor
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.guideModel.place.list.PlaceListViewModel
import pl.norririo.treespot.guideModel.place.list.PlaceListViewState
import pl.norririo.treespot.guideUi.place.list.recyclerView.PlaceViewHolderManager
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.parkSlaski.databinding.FragmentPanoramaListBinding
import pl.norririo.treespot.treespotCommon.location.LocationCacheLoader

class PanoramaListFragment : Fragment() {

    /**
     * onCreateView returns this binding's root, so the inflater and container passed to it are not
     * used for inflation.
     */
    private val viewBinding by lazyFragment {
        FragmentPanoramaListBinding.inflate(layoutInflater)
    }

    // Shared across the panoramas navigation graph
    private val viewModel by createViewModelLazy(
        PlaceListViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_panoramas).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        LocationCacheLoader.loadIfNotCached()

        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed even while
        // the fragment itself lives on.
        viewModel.stateData.observeStateSkipNull(viewLifecycleOwner, ::renderViewState)

        // Runs on every view recreation, such as returning from the back stack, not only on first
        // creation.
        viewModel.loadPanoramas()
        viewBinding.recyclerView.apply {
            initialize(
                PlaceViewHolderManager(),
                LinearLayoutManager(requireContext())
            )
            onRowClickedListener { place ->
                OpenPlaceDetailDialog
                    .create(place.id)
                    .show(childFragmentManager, "OPEN_PLACE_DETAIL")
            }
            // Because of adapter?., no observer is registered if initialize leaves the recycler
            // view without an adapter.
            ScrollToTopAfterSubmitDataObserver(this)
                .also { observer ->
                    adapter?.registerAdapterDataObserver(observer)
                }
        }
        prepareBottomAppBar()

        // Push the content below the status bar
        viewBinding.root.setOnApplyWindowInsetsListener { _, insets ->
            val root = viewBinding.root
            // The cast throws unless the root's parent gives it margin layout params; a status bar
            // inset of 24 px becomes a 24 px top margin, and the insets are returned unconsumed.
            val params = root.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = insets.systemWindowInsetTop
            root.layoutParams = params
            insets
        }
    }

    private fun prepareBottomAppBar() {
        // The menu must hold app_bar_search with a SearchView action view, or this cast throws.
        val searchView: SearchView = viewBinding.bottomAppBar.menu.findItem(R.id.app_bar_search)
            .actionView as SearchView
        SearchViewFacade(searchView, viewModel::onQuery).prepareSearchViewColor()

        // Tapping does nothing unless the host context implements DrawerMenuView.
        viewBinding.bottomAppBar.setNavigationOnClickListener {
            (context as? DrawerMenuView)?.openMenu()
        }
        viewBinding.bottomAppBar.prepareColor()
    }

    private fun renderViewState(viewState: PlaceListViewState) {
        val places = viewState.places.toMutableList()
        viewBinding.recyclerView.submitList(places)
        // An empty list, including a search with no matches, shows the placeholder in place of
        // rows.
        if (places.isEmpty()) {
            viewBinding.emptyList.showView()
        } else {
            viewBinding.emptyList.hideView()
        }
    }
}
