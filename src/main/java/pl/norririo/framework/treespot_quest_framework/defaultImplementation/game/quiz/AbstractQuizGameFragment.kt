/*
 * Quiz variant of the game screen: it sets the quiz layout and, when given a quest game, builds
 * its manager through the game view model with quiz play storage.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz

import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.AbstractGameFragment
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.repository.QuizPlayGameRepository

abstract class AbstractQuizGameFragment : AbstractGameFragment() {

    override val layoutId: Int
        get() = R.layout.fragment_quiz_game

    override fun initializeGame(questGame: QuestGame) {
        // The manager returned by initialize goes straight to onGameManagerReady.
        onGameManagerReady(gameViewModel.initialize(questGame, QuizPlayGameRepository(QuestDatabaseManager)))
    }
}
