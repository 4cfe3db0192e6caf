/*
 * Pairs a user's points with the total they are measured against.
 */
package pl.norririo.treespot.featureQuest.user.widget

data class UserPoints(val user: Int, val total: Int)
