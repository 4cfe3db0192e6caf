package pl.norririo.framework.treespot_quest_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

/**
 * The user's plays of single quest games: times in seconds, the help used (HelpUsed name), score,
 * solved tasks and the tasks' completion as JSON.
 */
class QuestPlayGameSqlBuilder : BaseSqlBuilder() {

    override fun getTableName() = "quest_play_game"

    override fun idColumn() = "quest_play_game.id"

    fun withAll() = this.also {
        columns.addAll(listOf(
            "quest_play_game.quest_play_id", "quest_play_game.quest_id", "quest_play_game.quest_game_id",
            "quest_play_game.time_start", "quest_play_game.time_stop", "quest_play_game.time_in_game",
            "quest_play_game.help_used", "quest_play_game.game_discovered", "quest_play_game.score",
            "quest_play_game.tasks_solved", "quest_play_game.task_completion"
        ))
    }

    fun filterByQuestId(func: String.(String) -> FilterOption) = this.also {
        filterCreator.addToFilter("quest_play_game.quest_id") { it.func(it) }
    }
}
