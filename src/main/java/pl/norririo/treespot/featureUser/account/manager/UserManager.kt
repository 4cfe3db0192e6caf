/*
 * Defines the contract for account sign-up and sign-in: the methods suspend until the server
 * answers and report failures as HttpError results instead of throwing, with HttpUserManager as
 * the HTTP implementation.
 */
package pl.norririo.treespot.featureUser.account.manager

import com.github.michaelbull.result.Result
import pl.norririo.library.httpClient.error.HttpError

interface UserManager {
    suspend fun signUp(
        login: String,
        password: String,
        repeatPassword: String,
        email: String,
        rulesChecked: Boolean
    ): Result<TreespotUserData, HttpError>

    suspend fun signIn(login: String, password: String): Result<TreespotUserData, HttpError>
}
