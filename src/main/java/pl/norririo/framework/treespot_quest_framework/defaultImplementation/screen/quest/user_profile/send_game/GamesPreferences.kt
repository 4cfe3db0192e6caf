package pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.quest.user_profile.send_game

import android.content.Context
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

/**
 * Ids of the finished quests waiting to be sent to the user's account. The quest sending task reads
 * this same store (questCommon's SendQuestSharedPreferences).
 */
class GamesPreferences(context: Context = TreespotApplication.application) {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun addGameToSend(gameId: String) = save(loadGamesToSend() + gameId)

    fun loadGamesToSend(): List<String> =
        preferences.getString(GAMES_KEY, "").orEmpty().split(',').filter { it.isNotEmpty() }

    fun removeGame(gameId: String) = save(loadGamesToSend() - gameId)

    private fun save(games: List<String>) =
        preferences.edit().putString(GAMES_KEY, games.distinct().joinToString(",")).apply()

    private companion object {
        const val PREFERENCES_NAME = "send_quest_preferences"
        const val GAMES_KEY = "quests_to_send"
    }
}
