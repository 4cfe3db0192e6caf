/*
 * One-off sign-up events: a finished login and the user's accept or reject of the rules.
 */
package pl.norririo.treespot.featureUser.signUp.viewData

sealed class SignUpViewEvent {

    object LoggedIn : SignUpViewEvent()

    object RulesAccepted : SignUpViewEvent()

    object RulesRejected : SignUpViewEvent()

}
