package pl.norririo.framework.treespot_quest_framework.repository

import android.content.Context
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

/**
 * Records of games played as single quizzes: kept as the quest games' records are.
 */
class QuizPlayGameRepository(databaseManager: AbstractDatabaseManager) :
    PlayGameRepository by QuestPlayGameRepository(databaseManager) {

    /**
     * The player's name remembered for each quiz game.
     */
    object Memory {
        private val preferences
            get() = TreespotApplication.application.getSharedPreferences("quiz_play_game_names", Context.MODE_PRIVATE)

        fun clearName(gameId: Int) = preferences.edit().remove("name_$gameId").apply()
    }
}
