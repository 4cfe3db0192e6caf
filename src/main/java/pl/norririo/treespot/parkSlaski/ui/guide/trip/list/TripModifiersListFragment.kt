/*
 * Shows a screen of trip filter and sort options and turns the user's choices into a list of
 * ItemModifier values. Two view models shared across the trips navigation graph drive it:
 * TripModifiersViewModel supplies the option layout and parameter states and keeps a snapshot,
 * while TripListViewModel provides the current and default modifiers and receives the confirmed
 * list. Observers registered in onViewStateRestored render state into the distance and duration
 * pickers, the category tree, the time-to-spend checkboxes and the sort chips. gatherModifiers
 * then reads those widgets back, so a view state holding distance and duration representations
 * must have been rendered before confirming.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.trip.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.commonUi.checkableText.CheckableText
import pl.norririo.treespot.componentCategories.viewEntity.CategoryHierarchyViewParent
import pl.norririo.treespot.componentCategories.viewHolder.checkable.CheckableCategoryHierarchyViewHolderManager
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.guideModel.modifier.ModifierViewState
import pl.norririo.treespot.guideModel.place.modifier.PlaceParamViewState
import pl.norririo.treespot.guideModel.trip.list.TripListViewModel
import pl.norririo.treespot.guideModel.trip.modifier.TripModifiersViewModel
import pl.norririo.treespot.guideUi.trip.tripDistancePicker.TripDistancePickerWidget
import pl.norririo.treespot.guideUi.trip.tripDurationPicker.TripDurationPickerWidget
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.parkSlaski.databinding.FragmentTripModifiersBinding
import pl.norririo.treespot.parkSlaski.ui.guide.base.ModifiersFragment

class TripModifiersListFragment : ModifiersFragment() {

    /**
     * The binding is inflated on first access from the fragment's own layoutInflater with no
     * parent. onCreateView returns its root, so later accesses reuse the same views.
     */
    val viewBinding by lazyFragment {
        FragmentTripModifiersBinding.inflate(layoutInflater)
    }

    // Both view models are scoped to the trips navigation graph
    private val tripViewModel: TripListViewModel by createViewModelLazy(
        TripListViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_trips).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    private val tripModifiersViewModel: TripModifiersViewModel by createViewModelLazy(
        TripModifiersViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.feature_trips).viewModelStore },
        { KoinViewModelFactory(null, null) }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Whatever view the base class returns is discarded. This fragment's view is always the
        // binding root.
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun loadForModifiers(modifiersToLoad: List<ItemModifier>) {
        tripModifiersViewModel.loadForModifiers(modifiersToLoad)
    }

    /**
     * The snapshot lives in the graph-scoped view model, so it outlives this fragment's view.
     */
    override fun getSnapshot(): List<ItemModifier> = tripModifiersViewModel.snapshot

    override fun saveSnapshot(snapshot: List<ItemModifier>) {
        tripModifiersViewModel.snapshot = snapshot
    }

    /**
     * Defaults are the modifiers currently applied to the list, not
     * TripListViewModel.defaultModifiers, which the clear button uses.
     */
    override fun getDefaults(): List<ItemModifier> = tripViewModel.getCurrentModifiers()

    /**
     * These widgets are assigned only by renderTripDistanceView and renderTripDurationView.
     * Reading them in gatherModifiers before that render throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var distancePickerWidget: TripDistancePickerWidget
    private lateinit var durationPickerWidget: TripDurationPickerWidget

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Both observers are tied to viewLifecycleOwner. LiveData delivers to them only once that
        // lifecycle is started, which happens after this method returns, so the category manager
        // below is installed before any rendering.
        tripModifiersViewModel.viewStateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        tripModifiersViewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderParamViewState)

        // This fills stateData, which renderParamViewState turns into the time-to-spend
        // checkboxes.
        tripModifiersViewModel.loadParams()

        viewBinding.tripCategoriesLayout.initialize(CheckableCategoryHierarchyViewHolderManager(layoutInflater))

        viewBinding.tripModifiersConfirm.onClick {
            val modifiers = gatherModifiers()
            // The gathered list replaces the list screen's modifiers before this screen is popped.
            tripViewModel.loadWithModifiers(modifiers)
            findNavController().popBackStack()
        }

        viewBinding.tripModifiersClearButton.onClick {
            // Clearing restores the list's default modifiers in the view model. The time-to-spend
            // checkboxes are not rebuilt from viewStateData, so they are unchecked directly here.
            tripModifiersViewModel.clearModifiers(tripViewModel.defaultModifiers)
            viewBinding.timeToSpendParamLayout.clearCheckBoxes()
        }
        // Offset the clear button by the top system window inset
        viewBinding.root.setOnApplyWindowInsetsListener { _, insets ->
            val clearButton: View = viewBinding.tripModifiersClearButton
            // This assumes the clear button's parent supplies margin layout params; any other type
            // fails the cast.
            val params = clearButton.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = insets.systemWindowInsetTop
            clearButton.layoutParams = params
            // The insets are returned unconsumed so the root's children still receive them.
            insets
        }
    }

    /**
     * The result is built in a fixed order: distance and duration only if moved from their
     * defaults, then the category modifier, then time-to-spend values if any are ticked, then the
     * sort. Example: duration changed, distance untouched, two checkboxes ticked and one sort chip
     * checked gives [duration, Category, EnumParamValues with two ids, Sort].
     */
    override fun gatherModifiers(): ArrayList<ItemModifier> {
        val modifiers = arrayListOf<ItemModifier>()
        // The tag was set in addSortView. The value is null when no chip is checked or the tag is
        // not an ItemModifier.
        val selectedSort = viewBinding.tripModifiersSortLayout.checked?.tag as? ItemModifier
        val selectedCategories = viewBinding.tripCategoriesLayout.gatherSelected()
        if (!distancePickerWidget.isDefault()) modifiers.add(distancePickerWidget.getItemModifier())
        if (!durationPickerWidget.isDefault()) modifiers.add(durationPickerWidget.getItemModifier())
        // A category modifier is always added, even when nothing is selected.
        modifiers.add(ItemModifier.Category(selectedCategories))
        // Ids are converted to strings, matching the string comparison used in
        // renderParamViewState.
        val selectedParams = viewBinding.timeToSpendParamLayout.getCheckedParameters().map { it.id.toString() }
        if (selectedParams.isNotEmpty()) {
            // 7 is the id of the time-to-spend parameter
            modifiers.add(ItemModifier.EnumParamValues(ApplicationSettings.TIME_TO_SPEND_PARAMETER_ID, selectedParams))
        }
        if (selectedSort != null) modifiers.add(selectedSort)

        return modifiers
    }

    fun renderViewState(modifierViewState: ModifierViewState) {
        // Only the sort chips are removed first. The pickers are recreated and the categories are
        // re-rendered rather than appended.
        viewBinding.tripModifiersSortLayout.removeAllViews()
        modifierViewState.modifiers.forEach {
            when (it) {
                is ModifierViewRepresentation.Simple -> renderSimpleView(it)
                is ModifierViewRepresentation.Category -> renderCategoryView(it)
                is ModifierViewRepresentation.TripDistance -> renderTripDistanceView(it)
                is ModifierViewRepresentation.TripDuration -> renderTripDurationView(it)
            }
        }
        // The confirm button appears only once a view state has been rendered.
        viewBinding.tripModifiersConfirm.showView()
    }

    fun renderParamViewState(modifierViewState: PlaceParamViewState) {
        // This flattens the values of every EnumParamValues modifier currently applied, whatever
        // its parameter id. A checkbox starts checked when its id string appears there; for
        // example, a param with id 3 is checked if any current value is "3".
        val excludedQueryParamValues =
            tripViewModel.getCurrentModifiers().filterIsInstance<ItemModifier.EnumParamValues>().flatMap { modifier -> modifier.values }
        modifierViewState.timeToSpendParam.forEach { timeToSpendParamViewState ->
            viewBinding.timeToSpendParamLayout.addParam(
                child = timeToSpendParamViewState,
                isChecked = excludedQueryParamValues.contains(timeToSpendParamViewState.id.toString()),
            )
        }
    }

    private fun renderTripDistanceView(tripDistance: ModifierViewRepresentation.TripDistance) {
        distancePickerWidget = TripDistancePickerWidget(
            distancePicker = viewBinding.tripRangePicker,
            distancePickerLabel = viewBinding.tripRangePickerLabel,
            distance = tripDistance,
        )
    }

    private fun renderTripDurationView(duration: ModifierViewRepresentation.TripDuration) {
        durationPickerWidget = TripDurationPickerWidget(
            durationPicker = viewBinding.tripDurationPicker,
            durationPickerLabel = viewBinding.tripDurationPickerLabel,
            duration = duration,
        )
    }

    private fun renderCategoryView(categoryView: ModifierViewRepresentation.Category) {
        viewBinding.tripModifiersCategoriesLabel.showView()
        // Building the category view parents runs in a coroutine on the view's lifecycle scope, so
        // the work is dropped if the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            val categoryViewParents = CategoryHierarchyViewParent.from(categoryView.categoryHierarchy, categoryView.selectedCategories)
            viewBinding.tripCategoriesLayout.renderCategories(categoryViewParents)
        }
    }

    private fun renderSimpleView(simpleView: ModifierViewRepresentation.Simple) {
        // Only Sort modifiers produce a view; any other simple modifier is ignored.
        when (simpleView.itemModifier) {
            is ItemModifier.Sort -> renderSortView(simpleView)
        }
    }

    private fun renderSortView(sortView: ModifierViewRepresentation.Simple) {
        addSortView(sortView)
    }

    private fun addSortView(sortView: ModifierViewRepresentation.Simple) {
        // The theme wrapper applies the single-choice checkable style. Passing null means no XML
        // attributes.
        val chip = CheckableText(
            ContextThemeWrapper(requireContext(), R.style.DefaultSingleChoiceCheckableText),
            null
        )

        chip.setText(sortView.nameResource)
        chip.isChecked = sortView.isApplied
        // The modifier stored as the tag is what gatherModifiers reads back from the checked chip.
        chip.tag = sortView.itemModifier
        viewBinding.tripModifiersSortLayout.addView(chip)
    }
}
