/*
 * Pairs two point counts, user and total, inside a user profile.
 */
package pl.norririo.treespot.featureQuest.userProfile.viewData

data class UserPoints(val user: Int, val total: Int)
