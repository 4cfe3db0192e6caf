/*
 * Builds queries over quest joined to its translation in the builder's language. withAll adds the
 * join and the columns; because the join is inner, a quest with no translation row for that
 * language yields no row at all.
 */
package pl.norririo.framework.treespot_quest_database.sqlBuilder

import pl.norririo.framework.core_database.sqlBuilderSystem.BaseSqlBuilder
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.InnerJoin
import pl.norririo.library.sqlbuilder.sqlBuilder.Clauses.Where

/**
 * Quests with their texts in the current language (quests without them are left out), in the
 * columns QuestConverter reads.
 */
class QuestSqlBuilder : BaseSqlBuilder() {

    override fun getTableName() = "quest"

    override fun idColumn() = "quest.id"

    fun withAll() = this.also {
        // The join carries its own condition, lang = ? bound to language, so translation rows in
        // other languages never match.
        joins.add(InnerJoin("quest_translation", "quest.id", "quest_translation.quest_id", Where.SimpleWhere("quest_translation.lang = ?", language)))
        columns.addAll(listOf(
            "quest_translation.name", "quest_translation.description", "quest_translation.password", "quest.photo",
            "quest.bonus", "quest.online", "quest.latitude", "quest.longitude", "quest.distance", "quest.duration",
            "quest.date_publish", "quest.date_expire", "quest.date_finish", "quest.date_modify", "quest.created_by_user_id"
        ))
    }
}
