/*
 * Builds the sort and filter entries shown for trips from the modifiers the user has already
 * applied. get always returns five entries in a fixed order: length sort, duration sort, distance
 * range, duration range, then difficulty. The two range filters take their upper limit from
 * tripRepository's data description. That makes get suspend, and each call asks the repository
 * twice.
 */
package pl.norririo.treespot.guideRepository.modifier.providers

import kotlin.time.minutes
import pl.norririo.library.units.distance.kilometers
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation.Difficulty
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation.Simple
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation.TripDistance
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation.TripDuration
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.guideRepository.R

class TripModifierRepresentationProvider(
    val tripRepository: TripRepository
) {

    /**
     * Each entry is built separately from the same list. An empty list gives both sorts
     * unselected, two full ranges and TripDifficulty.UNDEFINED.
     */
    suspend fun get(modifiers: List<ItemModifier>): List<ModifierViewRepresentation> {
        val length = createLengthRepresentation(modifiers)
        val duration = createDurationRepresentation(modifiers)
        val distance = createDistanceFilterRepresentation(modifiers)
        val durationFilter = createDurationFilterRepresentation(modifiers)
        val difficulty = createDifficultyFilterRepresentation(modifiers)
        return listOf(length, duration, distance, durationFilter, difficulty)
    }

    private fun createDifficultyFilterRepresentation(modifiers: List<ItemModifier>): ModifierViewRepresentation {
        // Only the first Difficulty modifier counts, so any later duplicates are ignored.
        val difficultyModifier =
            modifiers.filterIsInstance<ItemModifier.Difficulty>().firstOrNull()

        return Difficulty(difficultyModifier?.difficulty ?: TripDifficulty.UNDEFINED)
    }

    private suspend fun createDistanceFilterRepresentation(modifiers: List<ItemModifier>): ModifierViewRepresentation {
        val distanceModifier = modifiers.filterIsInstance<ItemModifier.Distance>().firstOrNull()
        // maxDistance is both the slider maximum and the default upper bound.
        val maxDistance = tripRepository.getDataDescription().maxDistance

        // Without a user selection the filter spans the whole available range.
        val from = distanceModifier?.from ?: 0.0.kilometers
        // For example, with no Distance modifier and a maxDistance of 30 km, the range is 0 km to
        // 30 km.
        val to = distanceModifier?.to ?: maxDistance

        return TripDistance(
            maxValue = maxDistance,
            from = from,
            to = to
        )
    }

    private suspend fun createDurationFilterRepresentation(modifiers: List<ItemModifier>): ModifierViewRepresentation {
        val durationModifier = modifiers.filterIsInstance<ItemModifier.Duration>().firstOrNull()
        // This is fetched again rather than shared with the distance filter, so it is a second
        // repository call for each get.
        val maxDuration = tripRepository.getDataDescription().maxDuration

        // The default works like distance: it runs from 0 minutes to the repository's maximum
        // duration.
        val from = durationModifier?.from ?: 0.minutes
        val to = durationModifier?.to ?: maxDuration

        return TripDuration(
            maxValue = maxDuration,
            from = from,
            to = to,
        )
    }

    private fun createDurationRepresentation(modifiers: List<ItemModifier>): ModifierViewRepresentation {
        val modifier = ItemModifier.Sort.Duration(asc = true)
        // The entry counts as selected only if the list holds an element equal, by its equals, to
        // this ascending Duration sort.
        val selected = modifiers.contains(modifier)
        return Simple(
            selectedByUser = selected,
            modifier = modifier,
            title = R.string.sort_by_duration
        )
    }

    private fun createLengthRepresentation(modifiers: List<ItemModifier>): ModifierViewRepresentation {
        val modifier = ItemModifier.Sort.Length(asc = true)
        // The selection check is the same as for duration, but against an ascending Length sort.
        val selected = modifiers.contains(modifier)
        return Simple(
            selectedByUser = selected,
            modifier = modifier,
            title = R.string.sort_by_length
        )
    }
}
