/*
 * One-off outcomes of the sign-in screen, each read once from its events flow.
 */
package pl.norririo.treespot.featureUser.signIn.viewData

import pl.norririo.treespot.featureUser.requestCode.RequestCode

sealed class SignInViewEvent {

    data class SignedIn(val requestCode: RequestCode) : SignInViewEvent()
}
