/*
 * Stores the last push token in SharedPreferences under one key; getPushToken reads it back and
 * putPushToken overwrites it.
 */
package pl.norririo.library.coroutinePush.token

import android.content.SharedPreferences

class PushTokenMemory(private val preferences: SharedPreferences) {

    /**
     * Null until Firebase has handed a token.
     */
    fun getPushToken(): String? = preferences.getString(tokenKey, null)

    internal fun putPushToken(token: String) {
        // apply() saves to disk in the background, but later reads already see the new value.
        preferences.edit().putString(tokenKey, token).apply()
    }

    private companion object {
        const val tokenKey = "PUSH_TOKEN"
    }
}
