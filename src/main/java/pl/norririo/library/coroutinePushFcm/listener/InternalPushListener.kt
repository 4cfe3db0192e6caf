/*
 * Forwards each PushListener callback to the wrapped listener, then adds event subscriptions
 * through the given PushManager. Registration resubscribes events held in eventMemory and then the
 * default events, while a token refresh subscribes only the defaults. Subscriptions run in
 * launched coroutines, so the callbacks return without waiting.
 */
package pl.norririo.library.coroutinePushFcm.listener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import pl.norririo.library.coroutinePush.event.PushEvent
import pl.norririo.library.coroutinePush.event.PushEventMemory
import pl.norririo.library.coroutinePush.listener.PushListener
import pl.norririo.library.coroutinePush.pushManager.PushManager
import pl.norririo.library.coroutinePush.pushMessage.PushMessage

internal class InternalPushListener(
    private val listener: PushListener,
    private val defaultEvents: List<PushEvent>,
    val eventMemory: PushEventMemory,
    private val coroutineScope: CoroutineScope
) : PushListener {

    override fun onTokenRefreshed(token: String, pushManager: PushManager) {
        listener.onTokenRefreshed(token, pushManager)
        subscribeToDefaultEvents(pushManager, token)
    }

    override fun onPushReceived(message: PushMessage) {
        listener.onPushReceived(message)
    }

    override fun onRegistered(token: String, pushManager: PushManager) {
        listener.onRegistered(token, pushManager)
        // The default subscriptions start only after resubscribeToEvents returns. Its
        // coroutineScope delays that until every stored-event coroutine has finished.
        coroutineScope.launch {
            resubscribeToEvents(pushManager, token)
            subscribeToDefaultEvents(pushManager, token)
        }
    }

    // Stored events are subscribed again; each one is dropped from memory once its subscription succeeds.
    private suspend fun resubscribeToEvents(pushManager: PushManager, token: String) = coroutineScope {
        // Stored events subscribe concurrently, one child coroutine each. Those whose result is
        // not a success stay in memory for a later registration.
        eventMemory.getEvents().forEach { event ->
            launch {
                if (pushManager.subscribeToEvent(event, token, true).isSuccess) {
                    eventMemory.removeEvent(event)
                }
            }
        }
    }

    private fun subscribeToDefaultEvents(pushManager: PushManager, token: String) {
        defaultEvents.forEach { event ->
            subscribeToEvent(pushManager, event, token)
        }
    }

    private fun subscribeToEvent(pushManager: PushManager, event: PushEvent, token: String) {
        // The result is ignored and nothing goes into eventMemory, so a failed default
        // subscription is attempted again only on the next refresh or registration.
        coroutineScope.launch {
            pushManager.subscribeToEvent(event, token)
        }
    }
}
