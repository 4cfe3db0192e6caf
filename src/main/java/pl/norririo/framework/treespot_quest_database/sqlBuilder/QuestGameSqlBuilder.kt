package pl.norririo.framework.treespot_quest_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

/**
 * The games (places to reach) of quests with their name and description in the current language.
 * area holds the game's area as JSON {type, lat, lon, radius}, type 0 not shown, 1 always shown,
 * 2 shown in range; a radius of 0 means the default distance.
 */
class QuestGameSqlBuilder : BaseSqlBuilder() {

    override fun getTableName() = "quest_game"

    override fun idColumn() = "quest_game.id"

    fun withAll() = this.also {
        joins.add(InnerJoin("quest_game_translation", "quest_game.id", "quest_game_translation.quest_game_id", Where.SimpleWhere("quest_game_translation.lang = ?", language)))
        columns.addAll(listOf(
            "quest_game.quest_id", "quest_game.sequence", "quest_game.latitude", "quest_game.longitude", "quest_game.radius",
            "quest_game.display_marker", "quest_game.area", "quest_game.photo", "quest_game.date_modify",
            "quest_game_translation.name", "quest_game_translation.description"
        ))
    }

    fun filterByQuestId(func: String.(String) -> FilterOption) = this.also {
        filterCreator.addToFilter("quest_game.quest_id") { it.func(it) }
    }

    fun sortBySequence(func: String.(String) -> SortOption) = this.also {
        sortCreator.addToSorter("quest_game.sequence") { it.func(it) }
    }
}
