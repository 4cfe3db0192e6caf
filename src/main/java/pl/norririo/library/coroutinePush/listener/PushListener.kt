package pl.norririo.library.coroutinePush.listener

import pl.norririo.library.coroutinePush.pushManager.PushManager
import pl.norririo.library.coroutinePush.pushMessage.PushMessage

interface PushListener {

    /**
     * Firebase handed a new token while the app runs.
     */
    fun onTokenRefreshed(token: String, pushManager: PushManager)

    fun onPushReceived(message: PushMessage)

    /**
     * The token was read at start (FcmToken.get()).
     */
    fun onRegistered(token: String, pushManager: PushManager)
}
