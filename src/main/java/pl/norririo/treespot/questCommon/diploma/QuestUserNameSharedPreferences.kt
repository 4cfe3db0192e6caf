/*
 * Keeps the quest user name as one string in an app-private SharedPreferences file, written
 * asynchronously with apply.
 */
package pl.norririo.treespot.questCommon.diploma

import android.content.Context

class QuestUserNameSharedPreferences(context: Context) : QuestUserNamePreferences {
    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * orEmpty turns a null read into an empty string.
     */
    override fun loadUserName(): String = preferences.getString(USER_NAME_KEY, "").orEmpty()

    override fun saveUserName(name: String) = preferences.edit().putString(USER_NAME_KEY, name).apply()

    private companion object {
        const val PREFERENCES_NAME = "quest_user_name_preferences"
        const val USER_NAME_KEY = "user_name"
    }
}
