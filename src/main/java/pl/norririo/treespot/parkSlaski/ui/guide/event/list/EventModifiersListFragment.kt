/*
 * Edits the event list's category and sort modifiers. The form is built from
 * EventModifiersViewModel's view state, and the result is handed to EventListViewModel. All three
 * view models share the feature_events graph scope with the event list screen, so confirming
 * reloads that list directly and then pops back to it. The overrides answer the ModifiersFragment
 * base: loading for given modifiers, the defaults, the stored snapshot and the modifiers gathered
 * from the form.
 */
package pl.norririo.treespot.parkSlaski.ui.guide.event.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import androidx.navigation.fragment.findNavController
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.navGraphViewModel
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.commonUi.checkableText.CheckableText
import pl.norririo.treespot.componentCategories.viewEntity.CategoryHierarchyViewParent
import pl.norririo.treespot.componentCategories.viewHolder.checkable.CheckableCategoryHierarchyViewHolderManager
import pl.norririo.treespot.componentEvent.calendar.EventCalendarViewModel
import pl.norririo.treespot.componentEvent.list.EventListViewModel
import pl.norririo.treespot.componentEvent.modifier.EventModifiersViewModel
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation.Category
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation.Simple
import pl.norririo.treespot.guideModel.modifier.ModifierViewState
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.parkSlaski.databinding.FragmentEventModifiersBinding
import pl.norririo.treespot.parkSlaski.ui.guide.base.ModifiersFragment

/**
 * The event filter: categories and sort; the days picked in the calendar stay in force.
 */
class EventModifiersListFragment : ModifiersFragment() {

    private val viewBinding by lazyFragment { FragmentEventModifiersBinding.inflate(layoutInflater) }

    private val eventModifiersViewModel: EventModifiersViewModel by navGraphViewModel(R.id.feature_events)
    private val eventListViewModel: EventListViewModel by navGraphViewModel(R.id.feature_events)
    private val calendarViewModel: EventCalendarViewModel by navGraphViewModel(R.id.feature_events)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Initialized before the observer is registered, because renderViewState renders
        // categories into it.
        viewBinding.categoriesLayout.initialize(CheckableCategoryHierarchyViewHolderManager(layoutInflater))
        eventModifiersViewModel.viewStateData.observeSkipNull(viewLifecycleOwner, ::renderViewState)

        viewBinding.modifiersConfirm.onClick {
            // The calendar's current modifier, if there is one, is appended so that the picked
            // days survive a confirm; the screen then pops back to the list.
            eventListViewModel.loadWithModifiers(gatherModifiers() + listOfNotNull(calendarViewModel.modifier))
            findNavController().popBackStack()
        }
        viewBinding.eventModifiersClearButton.onClick {
            // Resets the form to the list's defaultModifiers; the list itself changes only when
            // the user confirms.
            eventModifiersViewModel.clearModifiers(eventListViewModel.defaultModifiers)
        }
    }

    override fun loadForModifiers(modifiersToLoad: List<ItemModifier>) {
        eventModifiersViewModel.loadForModifiers(modifiersToLoad)
    }

    /**
     * The defaults are the modifiers the list currently uses, not defaultModifiers, which only the
     * clear button applies.
     */
    override fun getDefaults() = eventListViewModel.currentModifiers

    /**
     * The snapshot lives in the graph-scoped view model, so it outlives this fragment's view.
     */
    override fun getSnapshot(): List<ItemModifier> = eventModifiersViewModel.snapshot

    override fun saveSnapshot(snapshot: List<ItemModifier>) {
        eventModifiersViewModel.snapshot = snapshot
    }

    /**
     * A Category modifier is always included, even with no categories selected; a sort is included
     * only when a checked view carries an ItemModifier tag. With nothing checked, the result holds
     * the category modifier alone.
     */
    override fun gatherModifiers(): List<ItemModifier> =
        listOfNotNull(
            ItemModifier.Category(viewBinding.categoriesLayout.gatherSelected()),
            viewBinding.eventModifiersSortLayout.checked?.tag as? ItemModifier
        )

    private fun renderViewState(modifierViewState: ModifierViewState) {
        // Old sort rows are removed first, so a repeated state does not add duplicate rows.
        viewBinding.eventModifiersSortLayout.removeAllViews()
        modifierViewState.modifiers.forEach { representation ->
            when (representation) {
                is Simple -> if (representation.itemModifier is ItemModifier.Sort) addSortView(representation)
                is Category -> {
                    viewBinding.categoriesLayout.renderCategories(
                        CategoryHierarchyViewParent.from(representation.categoryHierarchy, representation.selectedCategories)
                    )
                    // Categories are shown fully expanded after each render.
                    viewBinding.categoriesLayout.expandAll()
                }
            }
        }
    }

    private fun addSortView(sortView: Simple) {
        viewBinding.eventModifiersSortLayout.addView(
            CheckableText(ContextThemeWrapper(requireContext(), R.style.DefaultSingleChoiceCheckableText), null).apply {
                setText(sortView.nameResource)
                isChecked = sortView.isApplied
                tag = sortView.itemModifier
            })
    }
}
