package pl.norririo.library.coroutinePush.pushManager

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import java.util.Locale
import pl.norririo.library.coroutinePush.event.EventSubscribeResult
import pl.norririo.library.coroutinePush.event.PushEvent
import pl.norririo.library.coroutinePush.event.PushEventMemory
import pl.norririo.library.coroutinePush.networking.PushApi
import pl.norririo.library.coroutinePush.networking.PushApiResponse
import pl.norririo.library.coroutinePush.networking.executePushCall
import pl.norririo.library.coroutinePush.token.PushTokenMemory

/**
 * Subscribes the device's token to push events on the push server. Events that could not be
 * subscribed (no token yet, no connection, server error) are kept in eventMemory, and those that
 * were subscribed are kept in subscribedEvents for the current token.
 */
class PushManager internal constructor(
    private val pushApi: PushApi,
    path: String,
    private val tokenMemory: PushTokenMemory,
    private val eventMemory: PushEventMemory,
    private val subscribedEvents: PushEventMemory,
    private val localeProvider: () -> Locale
) {
    private val path = path.trimEnd('/')

    private val eventsAdapter = Moshi.Builder().build()
        .adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java))

    /**
     * Without force, an event already subscribed with this token is not sent again.
     */
    suspend fun subscribeToEvent(
        event: PushEvent,
        token: String?,
        force: Boolean = false
    ): EventSubscribeResult {
        if (token == null) {
            eventMemory.addEvent(event)
            return EventSubscribeResult.Failure(IllegalStateException("No push token yet"))
        }
        if (!force && subscribedEvents.getEvents().contains(event)) {
            return EventSubscribeResult.NotNeeded
        }
        val language = localeProvider().language
        return when (val response =
            executePushCall { pushApi.subscribe("$path/subscribe", token, event.name, language) }) {
            PushApiResponse.Success -> {
                subscribedEvents.addEvent(event)
                eventMemory.removeEvent(event)
                EventSubscribeResult.Success
            }
            is PushApiResponse.Failure -> {
                eventMemory.addEvent(event)
                EventSubscribeResult.Failure(response.throwable)
            }
            is PushApiResponse.ServerError -> {
                eventMemory.addEvent(event)
                EventSubscribeResult.ServerError(response.code, response.message)
            }
        }
    }

    /**
     * The event is no longer wanted, so it is dropped from the events waiting for subscription
     * whatever the server answers.
     */
    suspend fun unsubscribeEvent(event: PushEvent, token: String?): PushApiResponse {
        eventMemory.removeEvent(event)
        if (token == null) {
            return PushApiResponse.Failure(IllegalStateException("No push token yet"))
        }
        val response = executePushCall { pushApi.unsubscribe("$path/unsubscribe", token, event.name) }
        if (response == PushApiResponse.Success) {
            subscribedEvents.removeEvent(event)
        }
        return response
    }

    /**
     * The server's list for the stored token. Without a token or an answer, the events kept
     * on the device: subscribed ones and those waiting for subscription.
     */
    suspend fun getSubscribedEvents(): List<PushEvent> {
        val token = tokenMemory.getPushToken() ?: return localEvents()
        return try {
            val response = pushApi.getEvents("$path/events", token)
            val body = response.body()
            if (response.isSuccessful && body != null) {
                eventsAdapter.fromJson(body.string()).orEmpty().map { PushEvent(it) }
            } else localEvents()
        } catch (e: IOException) {
            localEvents()
        } catch (e: JsonDataException) {
            localEvents()
        }
    }

    private fun localEvents() = (subscribedEvents.getEvents() + eventMemory.getEvents()).distinct()

    /**
     * Stores a token handed by Firebase. Subscriptions belong to a token, so on a new token the
     * subscribed events wait in eventMemory to be subscribed again.
     */
    internal fun updateToken(token: String) {
        if (tokenMemory.getPushToken() == token) return
        subscribedEvents.getEvents().forEach { eventMemory.addEvent(it) }
        subscribedEvents.clear()
        tokenMemory.putPushToken(token)
    }
}
