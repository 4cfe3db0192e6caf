/*
 * Builds queries over quest_play. withAll adds every play column, and filterByQuestId narrows the
 * rows to one quest through the filter creator of BaseSqlBuilder; both return the builder so they
 * chain.
 */
package pl.norririo.framework.treespot_quest_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

/**
 * The user's plays of quests (times in seconds), the rows QuestPlayRepository writes.
 */
class QuestPlaySqlBuilder : BaseSqlBuilder() {

    override fun getTableName() = "quest_play"

    override fun idColumn() = "quest_play.id"

    fun withAll() = this.also {
        columns.addAll(listOf(
            "quest_play.quest_id", "quest_play.time_start", "quest_play.time_end", "quest_play.password",
            "quest_play.diplom", "quest_play.synchronized", "quest_play.score"
        ))
    }

    /**
     * func is called with the column name as both receiver and argument, so filterByQuestId {
     * equalTo(id) } builds its option on quest_play.quest_id.
     */
    fun filterByQuestId(func: String.(String) -> FilterOption) = this.also {
        filterCreator.addToFilter("quest_play.quest_id") { it.func(it) }
    }
}
