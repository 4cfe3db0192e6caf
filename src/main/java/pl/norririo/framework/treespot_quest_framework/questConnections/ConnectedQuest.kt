/*
 * Builds the queries that fetch a quest's games and a quest game's tasks. Each query is filtered
 * by the parent's id and sorted by sequence ascending, so results come in play order. The builder
 * is returned without being run.
 */
package pl.norririo.framework.treespot_quest_framework.questConnections

import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestGameSqlBuilder
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestTaskSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.equalTo
import pl.norririo.library.sqlbuilder.sorter.ascending

/**
 * Queries of what belongs to a quest entity, in play order.
 */
object ConnectedQuest {

    class GamesInQuest {
        fun getSqlBuilder(questId: Int) =
            QuestGameSqlBuilder().withAll().filterByQuestId { equalTo(questId) }.sortBySequence { ascending() }
    }

    class TasksInQuestGame {
        /**
         * Builds a new query on each call, so nothing is shared between callers.
         */
        fun getSqlBuilder(questGameId: Int) =
            QuestTaskSqlBuilder().withAll().filterByQuestGameId { equalTo(questGameId) }.sortBySequence { ascending() }
    }
}
