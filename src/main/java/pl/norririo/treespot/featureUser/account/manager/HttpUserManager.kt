/*
 * Sends sign-up and sign-in requests as multipart forms through a Ktor client and turns the
 * response text into TreespotUserData. Each public method builds its form, posts it with postForm,
 * then parses the body with parseString. Request failures pass through mapCallError, and parse
 * failures become HttpError.Unknown, so callers only ever receive HttpError values.
 */
package pl.norririo.treespot.featureUser.account.manager

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.fold
import com.github.michaelbull.result.map
import com.github.michaelbull.result.runCatching
import io.ktor.client.HttpClient
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.post
import io.ktor.client.request.url
import io.ktor.http.content.PartData
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.httpClient.error.mapCallError

class HttpUserManager(val client: HttpClient) : UserManager {
    override suspend fun signUp(
        login: String,
        password: String,
        repeatPassword: String,
        email: String,
        rulesChecked: Boolean
    ): Result<TreespotUserData, HttpError> {
        val loginForm = formData {
            append(LOGIN_KEY, login)
            append(PASSWORD_KEY, password)
            append(PASSWORD_CONFIRM_KEY, repeatPassword)
            append(EMAIL_KEY, email)
            // When the box is unchecked, the rules field is left out of the form entirely rather
            // than sent with some other value.
            if (rulesChecked)
                append(RULES_ACCEPT_KEY, RULES_ACCEPT_VALUE)
        }
        // The path is joined by plain string concatenation with no separator added, so baseUrl has
        // to supply the trailing slash.
        val url = TreespotApplication.baseUrl + REGISTER_URL
        // The map step yields a nested result. An outer Err means the request itself threw and
        // goes to mapCallError, while an inner Err means the body could not be parsed and is
        // wrapped as HttpError.Unknown.
        return postForm(url, loginForm)
            .map { parseString(it) }
            .fold(
                success = {
                    when (it) {
                        is Ok -> it
                        is Err -> Err(HttpError.Unknown(it.error))
                    }
                },
                failure = { Err(it.mapCallError()) }
            )
    }

    override suspend fun signIn(
        login: String,
        password: String
    ): Result<TreespotUserData, HttpError> {
        val loginForm = formData {
            append(LOGIN_KEY, login)
            append(PASSWORD_KEY, password)
        }
        val url = TreespotApplication.baseUrl + LOGIN_URL

        return postForm(url, loginForm)
            .map { parseString(it) }
            .fold(
                success = {
                    when (it) {
                        is Ok -> it
                        is Err -> Err(HttpError.Unknown(it.error))
                    }
                },
                failure = { Err(it.mapCallError()) }
            )
    }

    /**
     * Any exception thrown by the request, including a non-success response if the client is set
     * to throw on one, is captured as Err instead of escaping.
     */
    private suspend fun postForm(
        url: String,
        form: List<PartData>
    ): Result<String, Throwable> = runCatching {
        client.post<String> {
            url(url)
            body = MultiPartFormDataContent(form)
        }
    }

    private fun parseString(it: String): Result<TreespotUserData, Throwable> = runCatching {
        // If fromString returns null, the !! throws, and runCatching turns that into Err, which
        // the callers then report as HttpError.Unknown.
        TreespotUserData.fromString(it)!!
    }

    companion object {
        private const val LOGIN_URL = "rest/user/login"
        private const val REGISTER_URL = "rest/user/register"
        private const val LOGIN_KEY = "login"
        private const val PASSWORD_KEY = "password"
        private const val PASSWORD_CONFIRM_KEY = "confirmPassword"
        private const val EMAIL_KEY = "email"
        private const val RULES_ACCEPT_KEY = "acceptRules"
        /**
         * This is appended as a number, so the form carries the text "1" for acceptRules.
         */
        private const val RULES_ACCEPT_VALUE = 1
    }
}
