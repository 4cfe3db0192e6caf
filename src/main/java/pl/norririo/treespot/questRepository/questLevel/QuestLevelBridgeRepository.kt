/*
 * Reads the quest levels with names in the app's current language, joining the level and
 * translation tables and sorting by the points needed, then maps each row to a QuestLevel.
 */
package pl.norririo.treespot.questRepository.questLevel

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.questCommon.questLevel.QuestLevel
import pl.norririo.treespot.questCommon.questLevel.repository.QuestLevelRepository

/**
 * Levels of the quest database with their names in the current language.
 */
class QuestLevelBridgeRepository(
    private val questLevelRepository: pl.norririo.framework.treespot_quest_framework.repository.QuestLevelRepository =
        pl.norririo.framework.treespot_quest_framework.repository.QuestLevelRepository()
) : QuestLevelRepository {

    override suspend fun getLevels(): List<QuestLevel> = withContext(DispatcherProvider.IO) {
        // The inner join drops any level that has no translation in the current language; the
        // language is bound as a parameter, and "pl" is used when it is null.
        val sql = RawSql(
            "SELECT quest_level.id, quest_level_translation.name, quest_level.points, quest_level.photo FROM quest_level " +
                "INNER JOIN quest_level_translation ON quest_level_translation.quest_level_id = quest_level.id " +
                "AND quest_level_translation.lang = ? ORDER BY quest_level.points",
            listOf(LanguageManager.currentLocale.language ?: "pl")
        )
        // A photo value that is not a number becomes 0.
        questLevelRepository.simpleGetAndConvertItems(sql).map { QuestLevel(it.id, it.name, it.points, it.photo.toIntOrNull() ?: 0) }
    }
}
