/*
 * Bundles the profile figures that Loaded puts into the view state; positionInRanking may be null,
 * so a profile can have no ranking position.
 */
package pl.norririo.treespot.featureQuest.userProfile.viewData

import kotlin.time.Duration
import pl.norririo.treespot.featureQuest.user.UserLevel

data class UserProfileData(
    val userName: String,
    val userLevel: UserLevel,
    val userPoints: UserPoints,
    val helpUsed: Int,
    val filledPassword: Int,
    val totalGameTime: Duration,
    val finishedGames: Int,
    val positionInRanking: Int?,
)
