/*
 * Builds the push machinery once from Koin's Context and the caller's Retrofit, then relays
 * Firebase callbacks to it. initialize opens the app's private preferences, creates the token
 * store, a pending and a subscribed event store, and a PushManager. It then wraps the caller's
 * listener and registers the manager and token store in Koin. onRegistered and onTokenRefreshed
 * hand the token to the manager before telling the listener, while onPushReceived only forwards
 * the message. initialize must run before any of these, because the lateinit fields throw until it
 * has run.
 */
package pl.norririo.library.coroutinePushFcm

import android.content.Context
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import pl.norririo.library.coroutinePush.event.PushEventMemory
import pl.norririo.library.coroutinePush.listener.PushListener
import pl.norririo.library.coroutinePush.networking.PushApi
import pl.norririo.library.coroutinePush.pushManager.PushManager
import pl.norririo.library.coroutinePush.pushMessage.PushMessage
import pl.norririo.library.coroutinePush.token.PushTokenMemory
import pl.norririo.library.coroutinePushFcm.listener.InternalPushListener
import retrofit2.Retrofit

/**
 * Joins Firebase Messaging to the push server. Call once, after Koin has started with the
 * application's context: the PushManager and PushTokenMemory made here are then available from
 * Koin.
 */
object CoroutinePush {

    private lateinit var pushManager: PushManager
    private lateinit var listener: PushListener

    fun initialize(
        retrofit: Retrofit,
        listener: PushListener,
        path: String,
        localeProvider: () -> Locale
    ) {
        // This throws unless Koin was started with a Context bound.
        val context = GlobalContext.get().get<Context>()
        val preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
        val tokenMemory = PushTokenMemory(preferences)
        val eventMemory = PushEventMemory(preferences, "PENDING_PUSH_EVENTS")
        val manager = PushManager(
            retrofit.create(PushApi::class.java),
            path,
            tokenMemory,
            eventMemory,
            PushEventMemory(preferences, "SUBSCRIBED_PUSH_EVENTS"),
            localeProvider
        )
        pushManager = manager
        // The wrapper gets the same pending-event store as the manager, so both act on one stored
        // list. It is given GlobalScope rather than a screen's scope.
        this.listener = InternalPushListener(listener, emptyList(), eventMemory, GlobalScope)
        loadKoinModules(module {
            single { manager }
            single { tokenMemory }
        })
    }

    internal fun onRegistered(token: String) {
        pushManager.updateToken(token)
        listener.onRegistered(token, pushManager)
    }

    internal fun onTokenRefreshed(token: String) {
        pushManager.updateToken(token)
        listener.onTokenRefreshed(token, pushManager)
    }

    internal fun onPushReceived(message: PushMessage) {
        listener.onPushReceived(message)
    }

    private const val preferencesName = "COROUTINE_PUSH"
}
