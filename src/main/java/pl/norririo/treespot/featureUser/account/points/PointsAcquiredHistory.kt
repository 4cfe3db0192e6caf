/*
 * Serializable list of point events, as the history repository returns it.
 */
package pl.norririo.treespot.featureUser.account.points

import kotlinx.serialization.Serializable

@Serializable
data class PointsAcquiredHistory(val events: List<PointAcquiredEvent>)
