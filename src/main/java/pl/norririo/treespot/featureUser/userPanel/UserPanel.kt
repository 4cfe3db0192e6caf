package pl.norririo.treespot.featureUser.userPanel

import kotlinx.coroutines.flow.Flow
import pl.norririo.treespot.featureUser.requestCode.RequestCode

/**
 * The user panel as screens use it: opened on one of its screens, closed, and telling of sign-ins.
 */
interface UserPanel {

    /** The request code of each sign-in made in the panel. */
    val loggedInFlow: Flow<RequestCode>

    /** Opens the account when a user is signed in, sign-in otherwise. */
    fun open()

    fun close()

    fun openSignIn(requestCode: RequestCode)

    fun openSignUp(requestCode: RequestCode)

    fun openAccount()
}
