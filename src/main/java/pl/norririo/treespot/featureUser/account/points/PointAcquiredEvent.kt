package pl.norririo.treespot.featureUser.account.points

import kotlinx.serialization.Serializable

/**
 * Points given to the user at once, e.g. for a finished quest.
 */
@Serializable
data class PointAcquiredEvent(val id: Int, val description: String, val points: Int)
