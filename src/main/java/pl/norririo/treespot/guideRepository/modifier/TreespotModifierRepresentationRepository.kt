/*
 * Builds the filter entries shown for a list of items. A category entry always comes first, then
 * the entries for the category type, with the current modifiers marking what is selected.
 */
package pl.norririo.treespot.guideRepository.modifier

import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.guideRepository.R
import pl.norririo.treespot.guideRepository.modifier.providers.TripModifierRepresentationProvider

/**
 * The filters of a list: its categories first, then the sorts and ranges of its kind of items.
 */
class TreespotModifierRepresentationRepository(
    private val categoryRepository: CategoryRepository,
    private val tripRepository: TripRepository,
) : ModifierRepresentationRepository {

    override suspend fun get(categoryType: CategoryType, modifiers: List<ItemModifier>): List<ModifierViewRepresentation> {
        // Takes every category of the type, with the selected ones gathered from all Category
        // modifiers.
        val categories = ModifierViewRepresentation.Category(
            categoryRepository.getCategories(categoryType),
            modifiers.filterIsInstance<ItemModifier.Category>().flatMap { it.categories },
        )
        // Types other than trip, place and event get only the category entry.
        return listOf(categories) + when (categoryType) {
            // Trips get their entries from TripModifierRepresentationProvider, which reads the
            // trip repository.
            CategoryType.TRIP -> TripModifierRepresentationProvider(tripRepository).get(modifiers)
            CategoryType.PLACE -> listOf(sort(ItemModifier.Sort.Name(asc = true), R.string.sort_by_name, modifiers))
            CategoryType.EVENT -> listOf(sort(ItemModifier.Sort.StartDate(asc = true), R.string.sort_by_date, modifiers))
            else -> emptyList()
        }
    }

    /**
     * An entry is marked selected when modifiers contains an equal modifier, so only the ascending
     * sort passed above matches.
     */
    private fun sort(modifier: ItemModifier.Sort, title: Int, modifiers: List<ItemModifier>) =
        ModifierViewRepresentation.Simple(modifiers.contains(modifier), modifier, title)
}
