/*
 * Shows a screen where the user picks categories, time-to-spend options and entrance options, then
 * applies them to the cumulative map. It works with two activity-scoped view models.
 * MapModifiersViewModel feeds category and parameter state through LiveData and holds the
 * snapshot. CumulativeMapViewModel supplies the current and default modifiers and receives the
 * gathered ones. Observing and loading start in onViewStateRestored. Confirm turns the checked
 * choices into ItemModifier values, reloads the map's POIs and pops back. Clear resets modifiers
 * to the map defaults and unchecks both parameter lists.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.cumulative.modifier

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.navigation.fragment.findNavController
import org.koin.android.viewmodel.ext.android.sharedViewModel
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonModel.configuration.settings.ApplicationSettings
import pl.norririo.treespot.componentCategories.viewEntity.CategoryHierarchyViewParent
import pl.norririo.treespot.componentCategories.viewHolder.checkable.CheckableCategoryHierarchyViewHolderManager
import pl.norririo.treespot.componentMap.cumulative.map.CumulativeMapViewModel
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.guideModel.map.MapModifiersViewModel
import pl.norririo.treespot.guideModel.modifier.ModifierViewState
import pl.norririo.treespot.guideModel.place.modifier.PlaceParamViewState
import pl.norririo.treespot.parkSlaski.databinding.FragmentMapModifiersBinding
import pl.norririo.treespot.parkSlaski.ui.guide.base.ModifiersFragment

class MapModifiersListFragment : ModifiersFragment() {

    /**
     * The binding is inflated lazily on first access, and onCreateView returns its root, so every
     * view reference in this class goes through this one instance.
     */
    private val viewBinding by lazyFragment {
        FragmentMapModifiersBinding.inflate(layoutInflater)
    }

    /**
     * sharedViewModel resolves both view models from the host activity scope, so their state
     * outlives this fragment and is shared with the map screen.
     */
    private val mapModifiersViewModel by sharedViewModel<MapModifiersViewModel>()
    private val mapViewModel by sharedViewModel<CumulativeMapViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun loadForModifiers(modifiersToLoad: List<ItemModifier>) {
        mapModifiersViewModel.loadForModifiers(modifiersToLoad)
    }

    override fun getSnapshot(): List<ItemModifier> {
        return mapModifiersViewModel.snapshot
    }

    override fun saveSnapshot(snapshot: List<ItemModifier>) {
        mapModifiersViewModel.snapshot = snapshot
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed,
        // and observeSkipNull ignores null emissions.
        mapModifiersViewModel.viewStateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        mapModifiersViewModel.stateData.observeSkipNull(viewLifecycleOwner, ::renderParamViewState)

        // Requesting params leads to renderParamViewState, which fills the time-to-spend and
        // entrance lists.
        mapModifiersViewModel.loadParams()

        viewBinding.categoriesLayout
            .initialize(CheckableCategoryHierarchyViewHolderManager(layoutInflater))

        // Modifiers are gathered before popBackStack because the views they are read from go away
        // once the fragment leaves.
        viewBinding.mapModifiersConfirm.onClick {
            val modifiers = gatherModifiers()
            mapViewModel.reloadPois(modifiers)
            findNavController().popBackStack()
        }

        // Clearing resets to the map's default modifiers rather than to nothing. The parameter
        // checkboxes are cleared by hand because the observed view state only redraws categories.
        viewBinding.mapModifiersClearButton.onClick {
            mapModifiersViewModel.clearModifiers(mapViewModel.defaultModifiers)

            viewBinding.entranceParamLayout.clearCheckBoxes()
            viewBinding.timeToSpendParamLayout.clearCheckBoxes()
        }
        // Keeps the clear button below the status bar by setting its top margin to the top system
        // inset on each dispatch. It returns the insets unconsumed so other views still receive
        // them.
        viewBinding.root.setOnApplyWindowInsetsListener { _, insets ->
            viewBinding.mapModifiersClearButton.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = insets.systemWindowInsetTop
            }
            insets
        }
    }

    /**
     * Builds the list in a fixed order of category, time to spend, then entrance, and adds each
     * entry only when something is selected, so no selection yields an empty list. For example,
     * checking time-to-spend options with ids 3 and 5 adds
     * EnumParamValues(TIME_TO_SPEND_PARAMETER_ID, ["3", "5"]).
     */
    override fun gatherModifiers(): ArrayList<ItemModifier> {
        return arrayListOf<ItemModifier>().apply {
            val selectedCategories = viewBinding.categoriesLayout.gatherSelected()

            if (selectedCategories.isNotEmpty()) {
                add(ItemModifier.Category(selectedCategories))
            }

            // parameter ids: 7 = time to spend, 9 = entrance
            val timeToSpend = viewBinding.timeToSpendParamLayout.getCheckedParameters().map { it.id.toString() }
            if (timeToSpend.isNotEmpty()) {
                add(ItemModifier.EnumParamValues(ApplicationSettings.TIME_TO_SPEND_PARAMETER_ID, timeToSpend))
            }
            val entrance = viewBinding.entranceParamLayout.getCheckedParameters().map { it.id.toString() }
            if (entrance.isNotEmpty()) {
                add(ItemModifier.EnumParamValues(ApplicationSettings.ENTRANCE_PARAMETER_ID, entrance))
            }
        }
    }

    /**
     * Defaults are the modifiers the map currently applies, not the defaultModifiers used by
     * clear.
     */
    override fun getDefaults(): List<ItemModifier> {
        return mapViewModel.currentModifiers
    }

    /**
     * Only Category representations are drawn here, and all other kinds are skipped. The confirm
     * button is revealed once a view state arrives.
     */
    private fun renderViewState(modifierViewState: ModifierViewState) {
        modifierViewState.modifiers.forEach { viewRepresentation ->
            when (viewRepresentation) {

                is ModifierViewRepresentation.Category -> {
                    renderCategoryView(viewRepresentation)
                }

                else -> {}
            }
        }
        viewBinding.mapModifiersConfirm.showView()
    }

    /**
     * Pre-checks each option whose id string appears among the values of any EnumParamValues
     * modifier. Values from both parameters are flattened together, so matching is by id string
     * alone.
     */
    private fun renderParamViewState(modifierViewState: PlaceParamViewState) {
        val currentModifiers = mapViewModel.currentModifiers
            .filterIsInstance<ItemModifier.EnumParamValues>()
            .flatMap { it.values }

        modifierViewState.timeToSpendParam.forEach { option ->
            viewBinding.timeToSpendParamLayout.addParam(option, currentModifiers.contains(option.id.toString()))
        }
        modifierViewState.entranceParam.forEach { option ->
            viewBinding.entranceParamLayout.addParam(option, currentModifiers.contains(option.id.toString()))
        }
    }

    private fun renderCategoryView(categoryView: ModifierViewRepresentation.Category) {
        viewBinding.categoriesLayout.renderCategories(
            CategoryHierarchyViewParent.from(
                categoryView.categoryHierarchy,
                categoryView.selectedCategories
            )
        )
        // Every node is expanded so selected categories deeper in the hierarchy are visible
        // without tapping.
        viewBinding.categoriesLayout.expandAll()
    }
}
