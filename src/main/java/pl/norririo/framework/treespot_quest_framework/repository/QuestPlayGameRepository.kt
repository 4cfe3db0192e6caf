/*
 * Stores the player's per-game records in the quest_play_game table and tells observers when any
 * of them change. Every insert, update and delete runs on the current database through
 * useDatabase. After the write it posts Unit to a LiveData held in the companion object, so
 * observers of one instance also see writes made through another. Reads go through the Repository
 * base with QuestPlayGameConverter. The single column mapping in values serves both insert and
 * update.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_database.databaseUtils.insert
import pl.norririo.framework.core_database.databaseUtils.update
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_quest_framework.converter.QuestPlayGameConverter
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

/**
 * The user's records of quest games (quest_play_game), one a game.
 */
class QuestPlayGameRepository(
    private val databaseManager: AbstractDatabaseManager
) : Repository<QuestPlayGame>(QuestPlayGameConverter(), databaseManager), PlayGameRepository {

    /** Emits the record with the id of its new row. */
    override fun saveQuestPlayGame(questPlayGame: QuestPlayGame): Single<QuestPlayGame> = Single.create { emitter ->
        databaseManager.getCurrentDatabase().useDatabase { database ->
            questPlayGame.id = database.writableDatabase.insert("quest_play_game", *values(questPlayGame)).toInt()
        }
        // postValue can be called from whatever thread subscribes to the Single. Several quick
        // writes may reach observers as one change, since only the latest posted value is
        // delivered.
        changes.postValue(Unit)
        // The emitted record is the same object that was passed in, now carrying the inserted
        // row's id narrowed with toInt.
        emitter.onSuccess(questPlayGame)
    }

    /**
     * Runs at once on the caller's thread, unlike saveQuestPlayGame, which writes only when its
     * Single is subscribed.
     */
    override fun updateQuestPlayGame(questPlayGame: QuestPlayGame) {
        databaseManager.getCurrentDatabase().useDatabase { database ->
            database.writableDatabase.update("quest_play_game", *values(questPlayGame))
                .whereArgs("(id = {id})", "id" to questPlayGame.id).exec()
        }
        changes.postValue(Unit)
    }

    override fun removeQuestPlayGame(id: Int) = delete("id = ?", id)

    /**
     * Removes every record of one quest game, not a single row. Observers are told even when no
     * row matched.
     */
    override fun removeQuestPlayGameByQuestGameId(id: Int) = delete("quest_game_id = ?", id)

    /**
     * The latest record of the game, or a new unsaved one (id 0) when the game was never played.
     */
    override fun findQuestPlayGameByQuestGameId(id: Int): QuestPlayGame = simpleGetAndConvertItem(
        RawSql("SELECT * FROM quest_play_game WHERE quest_play_game.quest_game_id = ? ORDER BY id DESC", listOf(id.toString()))
    ) ?: QuestPlayGame(questGameId = id)

    /**
     * The LiveData keeps its last value, so an observer attached after any earlier write receives
     * a change at once.
     */
    override fun observeQuestGameChanges(): LiveData<Unit> = changes

    /**
     * [where] holds one placeholder, which is bound to [id] as text.
     */
    private fun delete(where: String, id: Int) {
        databaseManager.getCurrentDatabase().useDatabase { database ->
            database.writableDatabase.delete("quest_play_game", where, arrayOf(id.toString()))
        }
        changes.postValue(Unit)
    }

    /**
     * The id column is left out, so an update never changes it and an insert leaves it to the
     * database. helpUsed is stored as its name.
     */
    private fun values(game: QuestPlayGame) = arrayOf(
        "quest_play_id" to game.questPlayId,
        "quest_id" to game.questId,
        "quest_game_id" to game.questGameId,
        "time_start" to game.timeStartSec,
        "time_stop" to game.timeStopSec,
        "time_in_game" to game.timeInGameInSeconds,
        "help_used" to game.helpUsed.name,
        "game_discovered" to game.gameDiscovered,
        "score" to game.scoreGame,
        "tasks_solved" to game.tasksSolved,
        "task_completion" to game.taskCompletion
    )

    companion object {
        /** Shared by every instance, as QuestPlayRepository's. */
        private val changes = MutableLiveData<Unit>()
    }
}
