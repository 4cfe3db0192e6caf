package pl.norririo.library.httpClient.uglyResponse

import kotlinx.serialization.Serializable

/**
 * The status some servers put in the body of a 200 answer, e.g. `{"code": 404, ...}`.
 */
@Serializable
data class UglyResponseStatus(val code: Int? = null) {
    fun isError(): Boolean = code != null && code !in 200..299
}
