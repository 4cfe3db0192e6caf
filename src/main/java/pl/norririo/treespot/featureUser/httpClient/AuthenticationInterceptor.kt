/*
 * Adds a Bearer Authorization header to an outgoing Ktor request, using the token from the stored
 * user account.
 */
package pl.norririo.treespot.featureUser.httpClient

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import pl.norririo.library.userAccountLibrary.storage.UserStorage
import pl.norririo.treespot.featureUser.account.manager.TreespotUserData

class AuthenticationInterceptor(
    private val userStorage: UserStorage<TreespotUserData>
) {

    fun intercept(builder: HttpRequestBuilder) {
        val token = userStorage.userAccount?.token.orEmpty()

        // With no account or an empty token, the request goes out without this header. An
        // Authorization header the caller already set is kept, not replaced.
        if (token.isNotEmpty() && !builder.headers.contains(AUTHORIZATION_HEADER_NAME)) {
            builder.header(AUTHORIZATION_HEADER_NAME, createBearerToken(token))
        }
    }

    companion object {
        fun createBearerToken(token: String): String = "Bearer $token"

        const val AUTHORIZATION_HEADER_NAME = "Authorization"
    }
}
