package pl.norririo.treespot.guideCommon.modifier.viewRepresentation

import androidx.annotation.StringRes
import kotlin.time.Duration
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty

/**
 * One filter or sort of a filter screen, in the state the modifiers put it.
 */
sealed class ModifierViewRepresentation {

    /**
     * This filter as [defaultModifiers] set it (nothing chosen where they hold none of its kind).
     */
    abstract fun getWithDefaultState(defaultModifiers: List<ItemModifier>): ModifierViewRepresentation

    /**
     * A modifier switched on or off, e.g. a sort, named by the string [title].
     */
    class Simple(selectedByUser: Boolean, modifier: ItemModifier, @StringRes title: Int) : ModifierViewRepresentation() {
        val isApplied = selectedByUser
        val itemModifier = modifier
        val nameResource = title

        override fun getWithDefaultState(defaultModifiers: List<ItemModifier>) =
            Simple(defaultModifiers.contains(itemModifier), itemModifier, nameResource)
    }

    class Category(
        val categoryHierarchy: CategoryHierarchy,
        val selectedCategories: List<pl.norririo.treespot.guideCommon.category.Category.Child>,
    ) : ModifierViewRepresentation() {
        override fun getWithDefaultState(defaultModifiers: List<ItemModifier>) =
            Category(categoryHierarchy, defaultModifiers.filterIsInstance<ItemModifier.Category>().flatMap { it.categories })
    }

    /**
     * The length range chosen, from 0 to [maxValue] when none is.
     */
    class TripDistance(val maxValue: Distance, val from: Distance, val to: Distance) : ModifierViewRepresentation() {
        override fun getWithDefaultState(defaultModifiers: List<ItemModifier>): TripDistance {
            val modifier = ItemModifier.get<ItemModifier.Distance>(defaultModifiers)
            return TripDistance(maxValue, modifier?.from ?: 0.0.meters, modifier?.to ?: maxValue)
        }
    }

    class TripDuration(val maxValue: Duration, val from: Duration, val to: Duration) : ModifierViewRepresentation() {
        override fun getWithDefaultState(defaultModifiers: List<ItemModifier>): TripDuration {
            val modifier = ItemModifier.get<ItemModifier.Duration>(defaultModifiers)
            return TripDuration(maxValue, modifier?.from ?: Duration.ZERO, modifier?.to ?: maxValue)
        }
    }

    class Difficulty(val difficulty: TripDifficulty) : ModifierViewRepresentation() {
        override fun getWithDefaultState(defaultModifiers: List<ItemModifier>) =
            Difficulty(ItemModifier.get<ItemModifier.Difficulty>(defaultModifiers)?.difficulty ?: TripDifficulty.UNDEFINED)
    }
}
