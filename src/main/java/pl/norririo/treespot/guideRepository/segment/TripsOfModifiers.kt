/*
 * Resolves the trips chosen by a list of item modifiers. The modifier handler builds a trip-only
 * SQL query from them, and trips are loaded with that query.
 */
package pl.norririo.treespot.guideRepository.segment

import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.isTrip
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

/**
 * The trips [modifiers] choose.
 */
internal suspend fun TripRepository.getTrips(modifiers: List<ItemModifier>): List<Trip> {
    // Filled only by the handler's callback. If the callback never runs, an empty list is
    // returned.
    var trips = emptyList<Trip>()
    // Each query starts as a simple item select restricted to trip types. The handler applies the
    // modifiers to it and passes the result to the repository's getTrips overload that takes the
    // built query.
    SqlItemModifierHandler({ ItemSqlBuilder().withSimple().filterByType { it.isTrip } }) { trips = getTrips(it) }.handle(modifiers)
    // This relies on the callback having run before handle returns; a later invocation would not
    // reach the returned list.
    return trips
}
