/*
 * Subscribes the device to push events, unsubscribes it, and checks whether it is subscribed, all
 * through PushManager. Subscribe and unsubscribe first read the push token from PushTokenMemory
 * and pass it to the manager. Every result branch is matched but nothing is returned, so callers
 * cannot tell success from failure. The membership check uses the manager's list of subscribed
 * events and does not use the token.
 */
package pl.norririo.treespot.featureSettings

import pl.norririo.library.coroutinePush.event.EventSubscribeResult
import pl.norririo.library.coroutinePush.event.PushEvent
import pl.norririo.library.coroutinePush.networking.PushApiResponse
import pl.norririo.library.coroutinePush.pushManager.PushManager
import pl.norririo.library.coroutinePush.token.PushTokenMemory

class SubscribeHelper(private val pushManager: PushManager, private val pushTokenMemory: PushTokenMemory) {

    suspend fun subscribeToEvent(event: PushEvent) {
        // The token is read again on each call, not stored in the helper, so a token changed in
        // PushTokenMemory between calls is picked up.
        val token = pushTokenMemory.getPushToken()
        // Every outcome is currently ignored
        when (pushManager.subscribeToEvent(event, token)) {
            EventSubscribeResult.Success,
            EventSubscribeResult.NotNeeded,
            is EventSubscribeResult.Failure,
            is EventSubscribeResult.ServerError -> {
            }
        }
    }

    suspend fun unsubscribeFromEvent(event: PushEvent) {
        val token = pushTokenMemory.getPushToken()
        // Every outcome is currently ignored
        when (pushManager.unsubscribeEvent(event, token)) {
            is PushApiResponse.Failure,
            PushApiResponse.Success,
            is PushApiResponse.ServerError -> {

            }
        }
    }

    suspend fun isSubscribedToEvent(event: PushEvent): Boolean {
        // The result depends only on the list the manager reports; an empty list gives false for
        // every event.
        val values = pushManager.getSubscribedEvents()
        return values.contains(event)
    }
}
