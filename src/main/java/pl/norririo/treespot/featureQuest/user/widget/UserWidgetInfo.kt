/*
 * Groups a user's name, level, points and an optional ranking position into one value.
 */
package pl.norririo.treespot.featureQuest.user.widget

import pl.norririo.treespot.featureQuest.user.UserLevel

data class UserWidgetInfo(
    val userName: String,
    val userLevel: UserLevel,
    val userPoints: UserPoints,
    val positionInRanking: Int?,
)
