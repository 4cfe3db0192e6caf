/*
 * Stand-in for the feedback server (https://feedback.example:8443/api/), which cannot be had here:
 * it keeps the negative reviews the app sends.
 */
package stubs.server

import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class Feedback {

    data class Review(
        val id: Int,
        val appId: String,
        val version: String,
        val isDevelop: Boolean,
        val email: String,
        val comment: String,
        val receivedAt: Long,
    )

    private val stored = mutableListOf<Review>()

    /** The reviews received so far, oldest first. */
    val reviews: List<Review> @Synchronized get() = stored.toList()

    fun register(router: Router) {
        router.post("api/reviews") { receive(it) }
    }

    @Synchronized
    private fun receive(request: Request): Response {
        val json = request.json().jsonObject
        fun text(key: String) = json[key]?.jsonPrimitive?.content?.trim().orEmpty()
        val missing = listOf("appId", "version", "comment").filter { text(it).isEmpty() }
        if (missing.isNotEmpty()) return Response.message(400, "Missing: ${missing.joinToString()}")
        val review = Review(
            stored.size + 1, text("appId"), text("version"), json["isDevelop"]?.jsonPrimitive?.boolean ?: false,
            text("email"), text("comment"), System.currentTimeMillis()
        )
        stored += review
        return Response.json(buildJsonObject { put("id", review.id) }, 201)
    }
}
