/*
 * Applies a list of item modifiers to a list of positionable events on the default dispatcher and
 * returns the resulting list. handle only switches context and delegates to handleModifiers.
 * handleModifiers works on a mutable copy and applies each modifier in list order, so a sort sees
 * the result of any earlier name filter and a later filter sees the earlier ordering.
 */
package pl.norririo.treespot.guideCommon.event

import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.withContext

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.ItemOutModifierHandler
import pl.norririo.treespot.treespotCommon.filter.NameQueryFilter

class EventPositionableItemModifierHandler<T : BasePositionableEvent> :
    ItemOutModifierHandler<T> {

    override suspend fun handle(
        modifiers: List<ItemModifier>,
        currentItems: List<T>,
    ): List<T> =
        withContext(DispatcherProvider.default) {
            currentItems.handleModifiers(modifiers)
        }

    private fun List<T>.handleModifiers(modifiers: List<ItemModifier>): List<T> {
        // The copy lets the in-place sortWith below leave the caller's list untouched.
        var currentItems = this.toMutableList()
        modifiers.forEach { modifier ->
            when (modifier) {
                is ItemModifier.Sort.UserLocation ->
                    if (currentItems.size > 1)
                        // Sorts in place, nearest to the modifier's point first; lists of zero or
                        // one item are skipped. Both distances are recomputed on every comparison.
                        currentItems.sortWith { left, right ->
                            val distanceToLeft = left.position
                                .distanceToPoint(
                                    modifier.latLngAlt,
                                )
                            val distanceToRight = right.position
                                .distanceToPoint(
                                    modifier.latLngAlt,
                                )

                            distanceToLeft compareTo distanceToRight
                        }

                is ItemModifier.Name ->
                    currentItems = NameQueryFilter<T>(modifier.name)
                        .filter(currentItems).toMutableList()

                is ItemModifier.Sort.EventsByMinDays -> {
                    val filteredEvents = mutableListOf<T>()
                    val restOfEvents = mutableListOf<T>()
                    currentItems.forEach { event ->
                        val endMinusDays = event.endDate.time.milliseconds -
                                modifier.minDays.days
                        val date = modifier.date
                        // Events whose end date minus minDays falls before modifier.date go to the
                        // front group. Example: ends on day 10, minDays 3, date day 8; day 7 is
                        // before day 8, so the event goes first.
                        if (endMinusDays < date.time.milliseconds)
                            restOfEvents += event
                        else
                            filteredEvents += event
                    }
                    // The split is stable, so each group keeps the order the earlier modifiers
                    // produced.
                    currentItems = (restOfEvents + filteredEvents).toMutableList()
                }
            }
        }
        return currentItems
    }
}
