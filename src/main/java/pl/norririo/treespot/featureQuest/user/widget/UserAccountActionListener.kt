/*
 * Receives the account widget's sign-in and sign-up button requests.
 */
package pl.norririo.treespot.featureQuest.user.widget

interface UserAccountActionListener {
    fun onSignInClicked()

    fun onSignUpClicked()
}
