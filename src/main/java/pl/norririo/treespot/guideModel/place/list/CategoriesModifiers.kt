package pl.norririo.treespot.guideModel.place.list

import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/**
 * The categories a list can be filtered by, with the modifiers it is loaded with.
 */
class CategoriesModifiers(val hierarchy: CategoryHierarchy, val modifiers: List<ItemModifier>)
