/*
 * Stand-in for the push server of the park API (https://park-guide.example/push/api/...), which
 * cannot be had here: the events each device token is subscribed to, in the language it asked
 * for. Delivering the messages (Firebase) is not rebuilt.
 */
package stubs.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive

class PushSubscriptions {

    /** Event name to language, by device token. */
    private val subscriptions = mutableMapOf<String, MutableMap<String, String>>()

    fun register(router: Router, root: String) {
        router.post("$root/subscribe") { subscribe(it) }
        router.post("$root/unsubscribe") { unsubscribe(it) }
        router.get("$root/events") { events(it) }
    }

    /** Tokens that get messages of [event], with their languages: whom a message would be sent to. */
    @Synchronized
    fun subscribers(event: String): Map<String, String> =
        subscriptions.mapNotNull { (token, events) -> events[event]?.let { token to it } }.toMap()

    @Synchronized
    private fun subscribe(request: Request): Response {
        val form = request.form()
        val token = form["token"]?.takeIf { it.isNotBlank() } ?: return Response.message(400, "No token")
        val event = form["event"]?.takeIf { it.isNotBlank() } ?: return Response.message(400, "No event")
        subscriptions.getOrPut(token) { mutableMapOf() }[event] = form["language"]?.takeIf { it.isNotBlank() } ?: "pl"
        return Response.empty()
    }

    @Synchronized
    private fun unsubscribe(request: Request): Response {
        val form = request.form()
        val token = form["token"]?.takeIf { it.isNotBlank() } ?: return Response.message(400, "No token")
        val event = form["event"]?.takeIf { it.isNotBlank() } ?: return Response.message(400, "No event")
        subscriptions[token]?.remove(event)
        return Response.empty()
    }

    @Synchronized
    private fun events(request: Request): Response {
        val token = request.query["token"]?.takeIf { it.isNotBlank() } ?: return Response.message(400, "No token")
        return Response.json(JsonArray(subscriptions[token].orEmpty().keys.map { JsonPrimitive(it) }))
    }
}
