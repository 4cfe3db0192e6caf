/*
 * Loads QuestTask entities from QuestDatabaseManager using the supplied converter. It does this
 * either reactively, through two relays that render, log and run a SqlBuilder, or directly by
 * quest game id. Unlike the relays in QuestRepository, these relays do nothing to the loaded data
 * after the query.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestTaskSqlBuilder
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.library.sqlbuilder.filter.Options.equal
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

class QuestTaskRepository(converter: Converter<QuestTask>) : Repository<QuestTask>(converter, QuestDatabaseManager) {


    val questTaskListCreator: BiRxRelay<SqlBuilder, List<QuestTask>> = BiRxRelay<SqlBuilder, List<QuestTask>>(
        consumer = { observable ->
            observable.map {
                it.buildSql()
            }.doOnNext {
                println("Loading quest task list by $it")
            }.flatMapSingle {
                // An error from the inner Single ends this chain with that error.
                getAndConvertItems(it)
            }
        }
    )

    /**
     * Same chain as questTaskListCreator, but each builder yields one converted task through
     * getAndConvertItem.
     */
    val questTaskCreator: BiRxRelay<SqlBuilder, QuestTask> = BiRxRelay<SqlBuilder, QuestTask>(
        consumer = { observable ->
            observable.map {
                it.buildSql()
            }.doOnNext {
                println("Loading one quest task by $it")
            }.flatMapSingle {
                getAndConvertItem(it)
            }
        }
    )

    /**
     * Returns a plain list right away instead of going through a relay. For questGameId 7 it
     * builds a QuestTaskSqlBuilder filtered to quest game id equal to 7, renders it, and returns
     * the result of simpleGetAndConvertItems.
     */
    fun findTasksByGameId(questGameId: Int): List<QuestTask> {
        val sql = QuestTaskSqlBuilder().withAll().filterByQuestGameId {
            equal(questGameId)
        }.buildSql()


        return simpleGetAndConvertItems(sql)


    }
}
