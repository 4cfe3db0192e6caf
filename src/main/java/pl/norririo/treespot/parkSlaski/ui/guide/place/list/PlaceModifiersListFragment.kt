/*
 * Lets the user choose sort, category and parameter modifiers for the place list, then passes them
 * back to that list. Two view models scoped to the places navigation graph drive it. The modifiers
 * model's LiveData builds the sort choices, the category tree and two parameter checkbox groups.
 * On confirm, the checked widgets are read back into an ItemModifier list and handed to the list
 * model. The list model also supplies the current and default modifiers, and the snapshot is held
 * in the modifiers model.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.place.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.updateLayoutParams
import androidx.navigation.fragment.findNavController
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.commonUi.checkableText.CheckableText
import pl.norririo.treespot.componentCategories.viewEntity.CategoryHierarchyViewParent
import pl.norririo.treespot.componentCategories.viewHolder.checkable.CheckableCategoryHierarchyViewHolderManager
import pl.norririo.library.mvvm.architecture.navGraphViewModel
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation.Category
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation.Simple
import pl.norririo.treespot.guideModel.modifier.ModifierViewState
import pl.norririo.treespot.guideModel.place.list.PlaceListViewModel
import pl.norririo.treespot.guideModel.place.modifier.PlaceModifiersViewModel
import pl.norririo.treespot.guideModel.place.modifier.PlaceParamViewState
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.parkSlaski.databinding.FragmentPlaceModifiersBinding
import pl.norririo.treespot.parkSlaski.ui.guide.base.ModifiersFragment

public class PlaceModifiersListFragment : ModifiersFragment() {

    /**
     * Inflated lazily with no parent, so the root is attached by the fragment container once
     * onCreateView returns it.
     */
    private val viewBinding: FragmentPlaceModifiersBinding by lazyFragment {
        FragmentPlaceModifiersBinding.inflate(layoutInflater)
    }

    /**
     * Both models are scoped to the feature_places graph, so the place list screen sees the same
     * instances; loadWithModifiers on the confirm click reaches the list this way.
     */
    private val placeModifiersViewModel: PlaceModifiersViewModel by navGraphViewModel(R.id.feature_places)

    private val placeListViewModel: PlaceListViewModel by navGraphViewModel(R.id.feature_places)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view returned by super is ignored; the binding root is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Observers are bound to viewLifecycleOwner, so they are removed with the view and
        // registered again each time it is recreated.
        placeModifiersViewModel.viewStateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)

        placeModifiersViewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderParamViewState)

        // Its result reaches renderParamViewState through the stateData observer registered just
        // above.
        placeModifiersViewModel.loadParams()

        // LiveData delivers values only once the view lifecycle is started, which comes after this
        // method, so the tree is initialized before renderCategoryView first runs.
        viewBinding.categoriesLayout.initialize(CheckableCategoryHierarchyViewHolderManager(layoutInflater))

        viewBinding.modifiersConfirm.onClick {
            val modifiers = gatherModifiers()
            placeListViewModel.loadWithModifiers(modifiers)
            findNavController().popBackStack()
        }

        viewBinding.placeModifiersClearButton.onClick {
            // The models are reset to the list's defaults, and the two parameter groups are
            // cleared directly because renderParamViewState only adds parameters and never
            // unchecks them.
            placeModifiersViewModel.clearModifiers(placeListViewModel.defaultModifiers)
            viewBinding.entranceParamLayout.clearCheckBoxes()
            viewBinding.timeToSpendParamLayout.clearCheckBoxes()
        }

        // Keep the clear button below the status bar
        viewBinding.root.setOnApplyWindowInsetsListener { _, insets ->
            viewBinding.placeModifiersClearButton.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // The insets are returned unconsumed, so other views still receive them.
                topMargin = insets.systemWindowInsetTop
            }
            insets
        }
    }

    override fun loadForModifiers(modifiersToLoad: List<ItemModifier>) {
        placeModifiersViewModel.loadForModifiers(modifiersToLoad)
    }

    /**
     * The category modifier is always first, even with no selection. It is followed by the sort
     * modifier only if one is checked, then each parameter modifier only if at least one of its
     * boxes is checked. For example, time-to-spend ids 3 and 5 checked become
     * EnumParamValues(TIME_TO_SPEND_PARAMETER_ID, ["3", "5"]).
     */
    override fun gatherModifiers(): ArrayList<ItemModifier> {
        val modifiers = arrayListOf<ItemModifier>()

        // The tag is set in addSortView, and the safe cast yields null when nothing is checked.
        val sortModifier = viewBinding.placeModifiersSortLayout.checked?.tag as? ItemModifier

        val categoryModifier = ItemModifier.Category(viewBinding.categoriesLayout.gatherSelected())
        modifiers.add(categoryModifier)

        if (sortModifier != null) {
            modifiers.add(sortModifier)
        }

        val timeToSpendModifier = viewBinding.timeToSpendParamLayout.getCheckedParameters()
            .map { it.id.toString() }
            .takeIf { it.isNotEmpty() }
            ?.let { ItemModifier.EnumParamValues(ApplicationSettings.TIME_TO_SPEND_PARAMETER_ID, it) }

        if (timeToSpendModifier != null) modifiers.add(timeToSpendModifier)

        val entranceModifier = viewBinding.entranceParamLayout.getCheckedParameters()
            .map { it.id.toString() }
            .takeIf { it.isNotEmpty() }
            ?.let { ItemModifier.EnumParamValues(ApplicationSettings.ENTRANCE_PARAMETER_ID, it) }

        if (entranceModifier != null) modifiers.add(entranceModifier)

        return modifiers
    }

    override fun getSnapshot(): List<ItemModifier> = placeModifiersViewModel.snapshot

    override fun saveSnapshot(snapshot: List<ItemModifier>) {
        placeModifiersViewModel.snapshot = snapshot
    }

    /**
     * The currently applied list modifiers serve as defaults here, not
     * placeListViewModel.defaultModifiers.
     */
    override fun getDefaults() = placeListViewModel.currentModifiers

    private fun renderViewState(modifierViewState: ModifierViewState) {
        // Sort choices are rebuilt from scratch on every emission so that they do not pile up,
        // while the category layout is replaced through renderCategories.
        viewBinding.placeModifiersSortLayout.removeAllViews()

        modifierViewState.modifiers.forEach { modifierViewRepresentation ->
            when (modifierViewRepresentation) {
                is Simple -> renderSimpleView(modifierViewRepresentation)
                is Category -> renderCategoryView(modifierViewRepresentation)
            }
        }

        // Confirm is shown only after the first view state has been rendered.
        viewBinding.modifiersConfirm.showView()
    }

    private fun renderCategoryView(categoryView: Category) {
        viewBinding.categoriesLayout.renderCategories(
            CategoryHierarchyViewParent.from(categoryView.categoryHierarchy, categoryView.selectedCategories)
        )
        viewBinding.categoriesLayout.expandAll()
    }

    private fun renderSimpleView(simpleView: Simple) {
        val itemModifier = simpleView.itemModifier
        // Only Sort modifiers produce a view; other Simple modifiers are skipped.
        when (itemModifier) {
            is ItemModifier.Sort -> renderSortView(simpleView, itemModifier)
        }
    }

    private fun renderSortView(sortView: Simple, itemModifier: ItemModifier.Sort) {
        when (itemModifier) {
            is ItemModifier.Sort.Name -> addSortView(sortView)
            is ItemModifier.Sort.StartDate -> addSortView(sortView)
            is ItemModifier.Sort.UserLocation -> addSortView(sortView)
            is ItemModifier.Sort.Weight -> addSortView(sortView)
            is ItemModifier.Sort.Rating -> addSortView(sortView)
        }
    }

    private fun addSortView(sortView: Simple) {
        viewBinding.placeModifiersSortLayout.addView(
            CheckableText(ContextThemeWrapper(requireContext(), R.style.DefaultSingleChoiceCheckableText), null).apply {
                setText(sortView.nameResource)
                isChecked = sortView.isApplied
                // The tag carries the modifier so that gatherModifiers can read it back from the
                // checked view.
                tag = sortView.itemModifier
            })
    }

    private fun renderParamViewState(modifierViewState: PlaceParamViewState) {
        // Values from every EnumParamValues are merged regardless of parameter id, and a param
        // counts as selected when its id, as a string, appears among them.
        val selectedValues = placeListViewModel.currentModifiers
            .filterIsInstance<ItemModifier.EnumParamValues>()
            .flatMap { it.values }

        modifierViewState.timeToSpendParam.forEach {
            viewBinding.timeToSpendParamLayout.addParam(it, selectedValues.contains(it.id.toString()))
        }

        modifierViewState.entranceParam.forEach {
            viewBinding.entranceParamLayout.addParam(it, selectedValues.contains(it.id.toString()))
        }
    }
}
