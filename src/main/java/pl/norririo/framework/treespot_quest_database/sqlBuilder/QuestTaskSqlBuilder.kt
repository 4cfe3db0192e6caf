/*
 * Builds queries over quest_task. withAll inner-joins the translation in the builder's language
 * and adds the task columns, filterByQuestGameId narrows to one game, filterByQuestId reaches the
 * quest through an extra join on quest_game, and sortBySequence orders by the task's sequence.
 * Each method returns the builder, so calls chain before buildSql.
 */
package pl.norririo.framework.treespot_quest_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

/**
 * Tasks of quest games with their text and data (JSON) in the current language; type is the
 * index of the quest framework's QuestTaskType (1 text ... 13 AR).
 */
class QuestTaskSqlBuilder : BaseSqlBuilder() {

    override fun getTableName() = "quest_task"

    override fun idColumn() = "quest_task.id"

    fun withAll() = this.also {
        // Tasks lacking a translation in the current language drop out, since the join is inner.
        joins.add(InnerJoin("quest_task_translation", "quest_task.id", "quest_task_translation.quest_task_id", Where.SimpleWhere("quest_task_translation.lang = ?", language)))
        columns.addAll(listOf(
            "quest_task.quest_game_id", "quest_task.type", "quest_task.sequence", "quest_task.attachment", "quest_task.score",
            "quest_task.required", "quest_task.date_modify", "quest_task_translation.text", "quest_task_translation.data"
        ))
    }

    fun filterByQuestGameId(func: String.(String) -> FilterOption) = this.also {
        filterCreator.addToFilter("quest_task.quest_game_id") { it.func(it) }
    }

    /**
     * Tasks of every game of the quest.
     */
    fun filterByQuestId(func: String.(String) -> FilterOption) = this.also {
        // The quest id is stored only on quest_game, so this join is what makes the filter on
        // quest_game.quest_id possible; it carries no extra condition.
        joins.add(InnerJoin("quest_game", "quest_task.quest_game_id", "quest_game.id"))
        filterCreator.addToFilter("quest_game.quest_id") { it.func(it) }
    }

    /**
     * As with the filters, func gets the column name as receiver and argument, here
     * quest_task.sequence.
     */
    fun sortBySequence(func: String.(String) -> SortOption) = this.also {
        sortCreator.addToSorter("quest_task.sequence") { it.func(it) }
    }
}
