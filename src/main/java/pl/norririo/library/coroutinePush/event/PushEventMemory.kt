package pl.norririo.library.coroutinePush.event

import android.content.SharedPreferences

/**
 * Events kept in shared preferences under one key. The push manager keeps the events whose
 * subscription has not reached the server yet here, so they are sent again on the next
 * registration.
 */
class PushEventMemory(private val preferences: SharedPreferences, private val key: String) {

    fun getEvents(): List<PushEvent> =
        preferences.getStringSet(key, emptySet()).orEmpty().map { PushEvent(it) }

    @Synchronized
    fun addEvent(event: PushEvent) {
        save(getEvents() + event)
    }

    @Synchronized
    fun removeEvent(event: PushEvent) {
        save(getEvents() - event)
    }

    @Synchronized
    internal fun clear() {
        save(emptyList())
    }

    private fun save(events: List<PushEvent>) {
        preferences.edit().putStringSet(key, events.map { it.name }.toSet()).apply()
    }
}
