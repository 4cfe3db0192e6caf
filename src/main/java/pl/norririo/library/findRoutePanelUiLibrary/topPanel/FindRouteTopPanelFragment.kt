/*
 * Drives a route search panel made of six query labels (start, four additional, end), one shared
 * global search view, a swap button, an options popup and a start button. User actions on these
 * views go to a shared view model, keyed by each label's view id. The model answers through a
 * state stream, drawn by renderState, and an event stream, handled by resolveViewEvent. Rendering
 * moves the single search view onto the active label and shows or hides labels together with their
 * delete buttons. It also sends markers and camera updates to the parent's map port and picks what
 * the start button does. onViewCreated must assign binding before anything else, because every
 * initializer and the labels list read it.
 */
package pl.norririo.library.findRoutePanelUiLibrary.topPanel

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.widget.PopupMenu
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlin.time.milliseconds
import kotlinx.coroutines.flow.collect
import org.koin.android.viewmodel.ext.android.sharedViewModel
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.findRoutePanelUiLibrary.R
import pl.norririo.library.findRoutePanelUiLibrary.databinding.FragmentFindRoutePannelBinding
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription.FindRoutePanelDataDescription
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription.FindRoutePanelViewDescription
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.state.SearchLabelState
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.state.SearchViewState
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewData.FindRouteTopPanelViewEvent
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewData.FindRouteTopPanelViewState
import pl.norririo.library.globalSearchLibrary.globalSearchView.search.noLabel.state.NoLabelGlobalSearchViewResult
import pl.norririo.library.globalSearchUiLibrary.DefaultQueryLabelView
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.library.view_utils_library.toast

/**
 * The layout can be swapped by a subclass, but it must still contain every view that
 * FragmentFindRoutePannelBinding.bind looks up.
 */
open class FindRouteTopPanelFragment(@LayoutRes layoutId: Int = R.layout.fragment_find_route_pannel) :
    Fragment(layoutId) {

    /**
     * Used to start navigation and to reach the map's markers and camera; mapPort may be null, and
     * then the map calls are skipped.
     */
    val port: FindRoutePanelPort by ParentActivityDelegate<FindRoutePanelPort>()
    internal val model by sharedViewModel<FindRouteTopPanelViewModel>()

    /**
     * The list order is the order of ids given to model.initialize and to getIndexedPositions, so
     * reordering it changes marker indexes.
     */
    protected val labels by lazyFragment {
        listOf<DefaultQueryLabelView>(
            binding.findRouteStartLabel,
            binding.findRouteAdditionalLabel1,
            binding.findRouteAdditionalLabel2,
            binding.findRouteAdditionalLabel3,
            binding.findRouteAdditionalLabel4,
            binding.findRouteEndLabel
        )
    }
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var binding: FragmentFindRoutePannelBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run first: each initialize call below, and the labels list, read binding.
        binding = FragmentFindRoutePannelBinding.bind(view)
        super.onViewCreated(view, savedInstanceState)
        initializeSearchView()
        initializeLabels()
        initializeDeleteClicks()
        initializeLabelClicks()
        initializeBaseClicks()
        initializeViewModel()
        initializePopupMenu()
    }

    private fun initializeViewModel() {
        // Collects in the view lifecycle scope, so collection is cancelled when the view is
        // destroyed and restarted for a new view.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            model.eventsFlow.collect { viewEvent ->
                resolveViewEvent(viewEvent)
            }
        }

        observeSkipNull(model.stateData, viewLifecycleOwner) { viewState ->
            renderState(viewState)
        }
    }

    protected open fun resolveViewEvent(event: FindRouteTopPanelViewEvent) {
        when (event) {
            is FindRouteTopPanelViewEvent.NewPanelDataDescription -> applyDescription(event.panelDataDescription)
        }
    }

    private fun applyDescription(dataDescription: FindRoutePanelDataDescription) {
        // Pairs the data description with the concrete label views, then hands the result back to
        // the model to apply.
        val viewDescription = FindRoutePanelViewDescription.from(dataDescription, labels)
        model.applyViewDescription(viewDescription)
    }

    protected open fun initializeBaseClicks() {
        binding.findRouteSwap.onClick {
            // Only the start and end label ids are passed; the additional labels are not part of
            // the swap call.
            model.swap(binding.findRouteStartLabel.id, binding.findRouteEndLabel.id)
        }
    }

    protected open fun initializePopupMenu() {
        val popup = PopupMenu(requireContext(), binding.findRouteOptions)
        // Adds the single item with id 1, which the click listener below checks for.
        popup.menu.add(
            0,
            1,
            1,
            getString(R.string.add_point)
        )
        // Returns true for every item, so each menu click is reported as consumed, even one that
        // does nothing.
        popup.setOnMenuItemClickListener { item ->
            if (item.itemId == 1) {
                model.showNextLabel()
                true
            } else {
                true
            }
        }
        binding.findRouteOptions.onClick {
            popup.show()
        }
    }

    protected open fun initializeLabelClicks() {
        labels.forEach {
            // The current ongoing query is passed along, so it stays with the label it was typed
            // for.
            it.onClick { model.moveSearchViewTo(it.id, binding.globalSearch.ongoingQuery) }
            // Clearing is keyed by the label's view id, the same key used in statesMap.
            it.setRemoveLabelListener { model.clearLabel(it.id) }
        }
    }

    protected open fun initializeDeleteClicks() {
        // Only the four additional labels have delete buttons; start and end can only be cleared
        // through their remove listener.
        binding.findRouteAdditionalDelete1.onClick {
            model.hideLabel(
                binding.findRouteAdditionalLabel1.id
            )
        }
        binding.findRouteAdditionalDelete2.onClick {
            model.hideLabel(
                binding.findRouteAdditionalLabel2.id
            )
        }
        binding.findRouteAdditionalDelete3.onClick {
            model.hideLabel(
                binding.findRouteAdditionalLabel3.id
            )
        }
        binding.findRouteAdditionalDelete4.onClick {
            model.hideLabel(
                binding.findRouteAdditionalLabel4.id
            )
        }
    }

    protected open fun initializeLabels() {
        // Each additional label keeps its delete button as tag, so both are shown and hidden together
        binding.findRouteAdditionalLabel1.tag = binding.findRouteAdditionalDelete1
        binding.findRouteAdditionalLabel2.tag = binding.findRouteAdditionalDelete2
        binding.findRouteAdditionalLabel3.tag = binding.findRouteAdditionalDelete3
        binding.findRouteAdditionalLabel4.tag = binding.findRouteAdditionalDelete4

        // Ids follow the labels order, which model.initialize receives along with the start and
        // end ids.
        val labelIds = labels.map { it.id }
        model.initialize(
            labelIds,
            binding.findRouteStartLabel.id,
            binding.findRouteEndLabel.id
        )
        labels.forEach { it.strokeWidth = 0 }
    }

    protected open fun renderState(searchViewsViewState: FindRouteTopPanelViewState) {
        // The listener is set again on every render and captures this searchViewsViewState, so a
        // click acts on the state from the render that set it.
        if (searchViewsViewState.canBeStarted) {
            binding.findRouteStartButton.extend()
            binding.findRouteStartButton.onClick {
                val specification = searchViewsViewState.createSpecification(
                    binding.findRouteStartLabel.id,
                    binding.findRouteEndLabel.id
                )
                port.startNavigation(specification)
            }
        } else {
            binding.findRouteStartButton.shrink()
            binding.findRouteStartButton.onClick {
                toast(getString(R.string.msg_to_start_error))
                val incorrectViews =
                    searchViewsViewState.incorrectLabels.map { getLabel(it) }
                incorrectViews.forEach { it.showError() }
            }
        }

        // Positions are indexed against label ids in list order, e.g. the start label is index 0
        // and the end label index 5.
        val indexedPositions = searchViewsViewState.getIndexedPositions(labels.map { it.id })
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            port.mapPort?.findRouteMarkers?.showMarkers(indexedPositions)
        }

        // A null camera update, or a missing map port, leaves the camera unchanged.
        searchViewsViewState.getCameraUpdate(requireContext())?.let {
            port.mapPort?.findRouteMapCamera?.updateIfNeeded(it)
        }

        renderSearchViewState(searchViewsViewState.searchViewState)
        searchViewsViewState.statesMap.forEach { (id, state) ->
            val label = labels.find { it.id == id }!!
            label.renderState(state)
        }

        // The swap button is shown only while no additional label is visible.
        if (searchViewsViewState.additionalLabelsVisible) {
            renderAdditionalLabelsVisible()
        } else {
            renderNoAdditionalLabelVisible()
        }
    }

    protected open fun renderNoAdditionalLabelVisible() {
        binding.findRouteSwap.showView()
    }

    protected open fun renderAdditionalLabelsVisible() {
        binding.findRouteSwap.hideView()
    }

    protected open fun renderSearchViewState(it: SearchViewState) {
        when (it) {
            is SearchViewState.Queering -> startQueeringAndMoveTo(it.connectedId, it.query)
            // Keyboard and focus are dropped before hiding, so input does not stay attached to an
            // invisible view.
            SearchViewState.NotVisible -> {
                binding.globalSearch.hideKeyboardRemoveFocus()
                binding.globalSearch.hideView()
            }
        }
    }

    protected open fun startQueeringAndMoveTo(connectedId: Int, query: String) {
        binding.globalSearch.showView()
        binding.globalSearch.setGlobalSearchResult(
            NoLabelGlobalSearchViewResult.StartQueeringWithOngoing(query)
        )
        val layoutParams = binding.globalSearch.layoutParams as ConstraintLayout.LayoutParams
        // Aligns the search view's top with the connected label's top, so it sits over the label
        // being edited.
        layoutParams.topToTop = connectedId
        // Assigning layoutParams again makes the view request a new layout; changing the field
        // alone would not move the view.
        binding.globalSearch.layoutParams = layoutParams
    }

    protected open fun initializeSearchView() {
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            binding.globalSearch.getQueryFlow(300.milliseconds).collect {
                model.query(it)
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            model.resultsFlow.collect {
                binding.globalSearch.submitResults(it)
            }
        }

        // Selection, focus loss and query removal are all passed straight to the model, which
        // decides the next state.
        binding.globalSearch.setOnResultSelected {
            model.selectResult(it)
        }

        binding.globalSearch.setOnFocusLostListener {
            model.hideSearchView()
        }

        binding.globalSearch.setOnQueryRemoved {
            model.clearQueryInSearchView()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // binding is still assigned here, so the ongoing query can be stored in the model, which
        // outlives the view.
        model.saveQuery(binding.globalSearch.ongoingQuery)
    }

    /**
     * Extension on each label view: draws the label's result or query, then shows or hides the
     * label according to isVisible.
     */
    protected open fun DefaultQueryLabelView.renderState(value: SearchLabelState) {
        renderResultOrQuery(
            value.selectedResult,
            value.ongoingQuery
        )

        // Only additional labels carry a tag; for start and end the as? cast gives null, so only
        // the label itself is toggled.
        if (value.isVisible) {
            showView()
            (this.tag as? View)?.showView()
        } else {
            hideView()
            (this.tag as? View)?.hideView()
        }
    }

    private fun getLabel(id: Int): DefaultQueryLabelView {
        // The !! turns an unknown id into a NullPointerException instead of a silent miss.
        return labels.firstOrNull { it.id == id }!!
    }

    protected open fun DefaultQueryLabelView.showError() {
        // Animates the card background through three colors, the first and last equal, so the card
        // ends in the color it started with.
        ObjectAnimator.ofInt(
            this,
            "cardBackgroundColor",
            0xFFFFFFFF.toInt(),
            0xFFFF0000.toInt(),
            0xFFFFFFFF.toInt()
        ).apply {
            duration = 900
            // ArgbEvaluator blends each color channel separately; plain int interpolation would
            // pass through unrelated colors.
            setEvaluator(ArgbEvaluator())
            repeatMode = ValueAnimator.REVERSE
            // A repeat count of zero makes the animation play once.
            repeatCount = 0
        }.start()
    }

}
