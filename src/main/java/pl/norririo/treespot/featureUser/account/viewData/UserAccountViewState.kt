package pl.norririo.treespot.featureUser.account.viewData

import pl.norririo.treespot.featureUser.account.manager.TreespotUserData
import pl.norririo.treespot.featureUser.account.points.PointAcquiredEvent

/**
 * [userData] is null while nobody is signed in.
 */
data class UserAccountViewState(
    val userData: TreespotUserData? = null,
    val pointsHistory: List<PointAcquiredEvent> = emptyList(),
)
