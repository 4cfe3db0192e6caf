/*
 * Loads QuestGame entities from the quest database through the shared Repository base and
 * QuestGameConverter. Two relays accept SqlBuilder queries and emit results: one emits a list of
 * games, the other a single game whose tasks are then fetched through the injected
 * QuestTaskRepository and attached to it. findQuestGameById is a direct lookup by id that does not
 * load tasks itself.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import io.reactivex.Single
import io.reactivex.functions.BiFunction
import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestGameSqlBuilder
import pl.norririo.framework.treespot_quest_framework.converter.QuestGameConverter
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.questConnections.ConnectedQuest
import pl.norririo.library.sqlbuilder.filter.Options.equalTo
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class QuestGameRepository(val questTaskRepository: QuestTaskRepository)
    : Repository<QuestGame>(QuestGameConverter(), QuestDatabaseManager) {

    /**
     * Each pushed builder is turned into SQL, logged and queried; because flatMapSingle merges
     * results, overlapping queries may complete out of order.
     */
    val questGameListCreator = BiRxRelay<SqlBuilder, List<QuestGame>> {
        it
            .map { it.buildSql() }
            .doOnNext { println("Loading quest list by $it") }
            .flatMapSingle { getAndConvertItems(it) }
    }

    /**
     * Unlike the list relay, this makes a second query per game for the tasks linked to game.id.
     */
    val questGameCreator = BiRxRelay<SqlBuilder, QuestGame> {
        it
            .map { it.buildSql() }
            .doOnNext { println("Loading one quest by $it") }
            .flatMapSingle { getAndConvertItem(it) }
            .flatMapSingle { game ->
                // load the game's tasks and attach them to the game
                questTaskRepository.getAndConvertItems(
                        ConnectedQuest.TasksInQuestGame().getSqlBuilder(game.id).buildSql())
                        .zipWith(Single.just(game), BiFunction<List<QuestTask>, QuestGame, QuestGame> { t1, t2 ->
                            t2.tasks = t1
                            t2
                        })
            }
    }

    /**
     * Selects all columns filtered by id equal to questGameId, and returns the result
     * synchronously instead of through a Single.
     */
    fun findQuestGameById(questGameId: Int): QuestGame? {
        val sql = QuestGameSqlBuilder().withAll()
                .filterById { it.equalTo(questGameId) }
        return simpleGetAndConvertItem(sql.buildSql())
    }
}
