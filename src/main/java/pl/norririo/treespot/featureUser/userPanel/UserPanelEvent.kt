package pl.norririo.treespot.featureUser.userPanel

import pl.norririo.treespot.featureUser.requestCode.RequestCode

sealed class UserPanelEvent {

    /** The sign-in screen forgets an earlier attempt. */
    object ClearState : UserPanelEvent()

    data class GoToSignIn(val requestCode: RequestCode) : UserPanelEvent()

    data class GoToSignUp(val requestCode: RequestCode) : UserPanelEvent()

    /** With [popOtherViews] the account replaces the panel's other screens. */
    data class GoToUserAccount(val popOtherViews: Boolean) : UserPanelEvent()
}
