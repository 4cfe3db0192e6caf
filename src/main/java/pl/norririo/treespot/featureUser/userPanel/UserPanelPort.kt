package pl.norririo.treespot.featureUser.userPanel

import pl.norririo.treespot.featureUser.requestCode.RequestCode

/**
 * The panel's host as [UserPanelFragment] uses it.
 */
interface UserPanelPort {

    val userPanelViewModel: UserPanelViewModel

    val isPanelVisible: Boolean

    fun hidePanel()

    fun successfullyLoggedIn(requestCode: RequestCode)
}
