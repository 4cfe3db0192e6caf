/*
 * Builds route finders for three travel modes, each over every stored segment with only one child
 * category's segments left visible. Each getter fetches a fixed child category and passes it to
 * createFinderFor, which gets that category's segment ids, copies the stored segments, flags the
 * rest hidden and hands the list to the factory.
 */
package pl.norririo.treespot.componentMap.navigation

import pl.norririo.framework.core_treespot_framework.router.RouteFinderFactory
import pl.norririo.library.navigationEngine.routeFinder.RouteFinder
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.segment.storage.SegmentStorage
import pl.norririo.treespot.guideRepository.segment.ids.SegmentIdRepository

class RouteFinderProvider(
    val factory: RouteFinderFactory,
    private val categoryRepository: CategoryRepository,
    private val segmentStorage: SegmentStorage,
    private val segmentIdRepository: SegmentIdRepository,
) {

    suspend fun getFootRouteFinder(): RouteFinder {
        // The cast throws if the lookup returns anything other than a Category.Child.
        val category = categoryRepository.getChildCategoryById(5) as Category.Child
        return createFinderFor(category)
    }

    suspend fun getBikeRouteFinder(): RouteFinder {
        val category = categoryRepository.getChildCategoryById(6) as Category.Child
        return createFinderFor(category)
    }

    suspend fun getRollsRouteFinder(): RouteFinder {
        val category = categoryRepository.getChildCategoryById(16) as Category.Child
        return createFinderFor(category)
    }

    private suspend fun createFinderFor(category: Category.Child): RouteFinder {
        val segmentIds = segmentIdRepository.getSegmentIds(getCategoryModifier(category))

        // Segments outside the category are kept but hidden from the finder.
        val segments = segmentStorage.getAllSegments().map { it.getCopy() }.onEach {
            // A segment stays visible only if its id is in the category's list; with ids {3, 7},
            // segment 7 stays visible and segment 4 is hidden.
            it.hidden = it.id !in segmentIds
        }
        return factory.create(segments)
    }

    /**
     * Wraps the single category in a one-element modifier list, the form getSegmentIds takes.
     */
    private fun getCategoryModifier(category: Category.Child): List<ItemModifier.Category> =
        listOf(ItemModifier.Category(listOf(category)))
}
