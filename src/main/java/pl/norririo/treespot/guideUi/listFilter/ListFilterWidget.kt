/*
 * Watches the current category modifiers and shows the selected category names on the filter view.
 * Categories come straight from Category modifiers, and from CategoryIds modifiers whose ids are
 * resolved against the hierarchy's parent and child categories. Ids not found there are dropped.
 * Duplicates by id are removed, and an icon is passed only when exactly one category remains.
 */
package pl.norririo.treespot.guideUi.listFilter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.treespot.commonUi.ListFilterView
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideModel.place.list.CategoriesModifiers

/**
 * Shows on [filterView] the categories a list is filtered by: those chosen in a
 * [ItemModifier.Category] and those named by id in a [ItemModifier.CategoryIds], looked up in the
 * hierarchy. A single category shows its icon too.
 */
class ListFilterWidget(
    private val filterView: ListFilterView,
    private val filterListUseCase: LiveData<CategoriesModifiers?>,
) {

    fun startListening(lifecycleOwner: LifecycleOwner) {
        // A null value shows nothing new, so the view keeps what it last displayed.
        filterListUseCase.observeSkipNull(lifecycleOwner) { it?.let(::show) }
    }

    private fun show(categoriesModifiers: CategoriesModifiers) {
        val hierarchy = categoriesModifiers.hierarchy
        // A Single hierarchy contributes its one parent, and a Double contributes its list of
        // categories.
        val parents = when (hierarchy) {
            is CategoryHierarchy.Single -> listOf(hierarchy.parent)
            is CategoryHierarchy.Double -> hierarchy.categories
        }
        // Only these categories can resolve an id from a CategoryIds modifier.
        val known: List<Category> = parents + hierarchy.childCategories
        // Other modifier kinds add nothing. distinctBy keeps the first occurrence, so a category
        // that is both chosen and named by id appears once.
        val selected = categoriesModifiers.modifiers.flatMap { modifier ->
            when (modifier) {
                is ItemModifier.Category -> modifier.categories
                is ItemModifier.CategoryIds -> modifier.ids.mapNotNull { id -> known.find { it.id == id } }
                else -> emptyList()
            }
        }.distinctBy { it.id }
        // With zero or several categories, or an icon photo that is not valid, the view gets a
        // null icon.
        val icon = selected.singleOrNull()?.getIconPhoto(ImageSize.SMALL)?.takeIf { it.isValid() }
        // An empty selection passes an empty name list.
        filterView.setCategories(selected.map { it.name }, icon)
    }
}
