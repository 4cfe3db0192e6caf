/*
 * Stores quest play records in the quest_play table through the current database from the database
 * manager, and reads them back through the Repository base helpers using a QuestPlayConverter.
 * Every write also posts Unit to one change LiveData held in the companion object, so observers
 * from any instance of this repository hear about writes made by any other instance. The
 * converter's quest field is shared mutable state: each lookup sets it before querying, so the
 * conversion sees the quest chosen by the most recent lookup.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_database.databaseUtils.insert
import pl.norririo.framework.core_database.databaseUtils.replaceOrThrow
import pl.norririo.framework.core_database.databaseUtils.update
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.core_database.main.TreespotDatabaseHelper
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_quest_framework.converter.QuestPlayConverter
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

/**
 * The converter passed in is handed to the Repository base class and also kept here, so that
 * lookups can set its quest field before converting rows.
 */
class QuestPlayRepository(
    private val databaseManager: AbstractDatabaseManager,
    private val questPlayConverter:QuestPlayConverter = QuestPlayConverter()
) : Repository<QuestPlay>(questPlayConverter, databaseManager), PlayRepository {

    override fun saveQuestPlay(questPlay: QuestPlay): Single<QuestPlay> {
        // The Single runs its insert when subscribed to, and it emits from inside useDatabase. The
        // change signal is posted only after useDatabase returns.
        return Single.create<QuestPlay> { singleEmitter ->
            databaseManager
                .getCurrentDatabase()
                .useDatabase { database ->
                    // Emits the object that was passed in, with the id of its new row.
                    questPlay.id = addQuestPlay(questPlay, database).toInt()
                    // The Long row id from the insert is narrowed with toInt, so ids above
                    // Int.MAX_VALUE would wrap.
                    singleEmitter.onSuccess(questPlay)
                }
            mutableChangesLiveData.postValue(Unit)
        }
    }

    override fun updateQuestPlay(questPlay: QuestPlay) {
        databaseManager.getCurrentDatabase().useDatabase {
            updateQuest(it, questPlay)
        }
        mutableChangesLiveData.postValue(Unit)
    }

    override fun removeQuestPlay(id: Int) {
        // The id is passed as a string bind argument, and a missing id deletes no rows.
        databaseManager.getCurrentDatabase().useDatabase { database ->
            database.writableDatabase.delete("quest_play", "id = ?", arrayOf(id.toString()))
        }
        mutableChangesLiveData.postValue(Unit)
    }

    override fun removeQuestPlayByQuestId(id: Int) {
        databaseManager.getCurrentDatabase().useDatabase { database ->
            database.writableDatabase.delete("quest_play", "quest_id = ?", arrayOf(id.toString()))
        }
        mutableChangesLiveData.postValue(Unit)
    }

    override fun findOrCreateQuestPlay(quest: Quest): QuestPlay {
        // The converter gets this quest before the query runs. The !! turns a null result into a
        // NullPointerException.
        questPlayConverter.quest = quest
        return simpleGetAndConvertItem(
            RawSql(
                "SELECT * FROM quest_play WHERE quest_play.quest_id = ?",
                listOf(quest.id.toString())
            )
        )!!
    }

    override fun findQuestPlayByQuestId(id: Int): QuestPlay? {
        // Clearing the quest stops a quest left over from an earlier findOrCreateQuestPlay call
        // from reaching this conversion.
        questPlayConverter.quest = null
        return simpleGetAndConvertItem(
            RawSql(
                "SELECT * FROM quest_play WHERE quest_play.quest_id = ?",
                listOf(id.toString())
            )
        )
    }

    /**
     * Each SqlBuilder pushed in is built into SQL and logged, and its rows are loaded and
     * converted into a list. flatMapSingle lets several loads be in flight at once, so results may
     * arrive out of order.
     */
    val questPlayListCreator = BiRxRelay<SqlBuilder, List<QuestPlay>> { subject ->
        subject.map { it.buildSql() }.doOnNext { println("Loading quest list by $it") }
            .flatMapSingle { getAndConvertItems(it) }
    }

    /**
     * The value carries no data. Observers use it only as a signal that some quest play changed.
     */
    override fun observeQuestChanges(): LiveData<Unit> = mutableChangesLiveData

    private fun updateQuest(
        database: TreespotDatabaseHelper,
        questPlay: QuestPlay
    ) {
        // Every column except id is rewritten, and the row is matched by questPlay.id. Times are
        // stored as their inSeconds value.
        database.writableDatabase.update(
            "quest_play",
            "quest_play.quest_id".removeTableName() to questPlay.questId,
            "quest_play.time_start".removeTableName() to questPlay.timeStart.inSeconds,
            "quest_play.time_end".removeTableName() to questPlay.timeEnd.inSeconds,
            "quest_play.password".removeTableName() to questPlay.password,
            "quest_play.diplom".removeTableName() to questPlay.diploma,
            "quest_play.synchronized".removeTableName() to questPlay.synchronized,
            "quest_play.score".removeTableName() to questPlay.score
        ).whereArgs("(${"quest_play.id".removeTableName()} = {id})", "id" to questPlay.id)
            .exec()
    }

    fun saveOrUpdate(questPlay:QuestPlay){
        // The change is posted before the write runs, unlike saveQuestPlay, which posts after it.
        mutableChangesLiveData.postValue(Unit)
        databaseManager
            .getCurrentDatabase()
            .useDatabase{ database ->
                addOrUpdateQuestPlay(questPlay, database)
            }
    }

    fun save(questPlay:QuestPlay){
        // The new row id returned by addQuestPlay is dropped, so questPlay.id stays unchanged.
        mutableChangesLiveData.postValue(Unit)
        databaseManager
            .getCurrentDatabase()
            .useDatabase{ database ->
                addQuestPlay(questPlay, database)
            }
    }

    private fun addQuestPlay(questPlay: QuestPlay, database: TreespotDatabaseHelper):Long{
        // The id column is left out, so the database assigns it. The returned Long is the new row
        // id.
        return database.writableDatabase.insert(
            "quest_play",
            "quest_play.quest_id".removeTableName() to questPlay.questId,
            "quest_play.time_start".removeTableName() to questPlay.timeStart.inSeconds,
            "quest_play.time_end".removeTableName() to questPlay.timeEnd.inSeconds,
            "quest_play.password".removeTableName() to questPlay.password,
            "quest_play.diplom".removeTableName() to questPlay.diploma,
            "quest_play.synchronized".removeTableName() to questPlay.synchronized,
            "quest_play.score".removeTableName() to questPlay.score
        )
    }

    // Writes the row including its id, replacing an existing row with the same id.
    private fun addOrUpdateQuestPlay(questPlay: QuestPlay, database: TreespotDatabaseHelper): Long {
        // Unlike addQuestPlay, this passes the id explicitly.
        return database.writableDatabase.replaceOrThrow(
            "quest_play",
            "quest_play.id".removeTableName() to questPlay.id,
            "quest_play.quest_id".removeTableName() to questPlay.questId,
            "quest_play.time_start".removeTableName() to questPlay.timeStart.inSeconds,
            "quest_play.time_end".removeTableName() to questPlay.timeEnd.inSeconds,
            "quest_play.password".removeTableName() to questPlay.password,
            "quest_play.diplom".removeTableName() to questPlay.diploma,
            "quest_play.synchronized".removeTableName() to questPlay.synchronized,
            "quest_play.score".removeTableName() to questPlay.score
        )
    }

    companion object {
        /**
         * Because this lives in the companion object, one LiveData is shared by all instances.
         */
        private val mutableChangesLiveData = MutableLiveData<Unit>()
    }

}
