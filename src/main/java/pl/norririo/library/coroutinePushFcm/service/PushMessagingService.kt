/*
 * An Android service that receives Firebase callbacks. New tokens go to CoroutinePush as
 * refreshes. Messages are reduced to their notification title and body, both null when there is no
 * notification part, plus their data map.
 */
package pl.norririo.library.coroutinePushFcm.service

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import pl.norririo.library.coroutinePush.pushMessage.PushMessage
import pl.norririo.library.coroutinePushFcm.CoroutinePush

/**
 * Hands Firebase's tokens and messages to the listener given to CoroutinePush.initialize.
 */
class PushMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        CoroutinePush.onTokenRefreshed(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        CoroutinePush.onPushReceived(
            PushMessage(message.notification?.title, message.notification?.body, message.data)
        )
    }
}
