package pl.norririo.treespot.questCommon.questLevel.repository

import pl.norririo.treespot.questCommon.questLevel.QuestLevel

interface QuestLevelRepository {
    /** Every level, from the one needing the fewest finished games. */
    suspend fun getLevels(): List<QuestLevel>
}
