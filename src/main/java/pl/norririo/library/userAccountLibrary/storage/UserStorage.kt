package pl.norririo.library.userAccountLibrary.storage

import android.content.Context
import pl.norririo.library.kotlinUtils.serialization.Serialization
import pl.norririo.library.userAccountLibrary.UserAccountConfiguration

/**
 * Keeps the signed-in user's data as JSON in the app's shared preferences; null when no one is
 * signed in.
 */
class UserStorage<T : Any>(
    context: Context,
    private val configuration: UserAccountConfiguration<T>,
) {
    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    var userAccount: T?
        get() = preferences.getString(USER_DATA_KEY, null)?.let { json ->
            Serialization.commonJson.decodeFromString(configuration.serializer, json)
        }
        set(value) {
            preferences.edit().apply {
                if (value == null) remove(USER_DATA_KEY)
                else putString(USER_DATA_KEY, Serialization.commonJson.encodeToString(configuration.serializer, value))
            }.apply()
        }

    companion object {
        private const val PREFERENCES_NAME = "USER_ACCOUNT"
        private const val USER_DATA_KEY = "USER_DATA"
    }
}
