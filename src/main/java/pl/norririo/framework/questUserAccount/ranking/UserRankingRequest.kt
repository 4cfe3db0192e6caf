/*
 * Packs the token as a multipart/form-data part under the key "token".
 */
package pl.norririo.framework.questUserAccount.ranking

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class UserRankingRequest(val token: String) {

    /**
     * Built on first read and then reused for this instance.
     */
    val requestMap by lazy {
        mapOf("token" to token)
            .mapValues { (_, value) -> value.toString() }
            .mapValues { (_, value) -> value.toRequestBody("multipart/form-data".toMediaTypeOrNull()) }
    }
}
