package pl.norririo.treespot.featureQuest.user

import pl.norririo.treespot.questCommon.questLevel.QuestLevel

/**
 * Finds the level of a number of points (finished games) among [levels], whatever their order.
 */
class LevelPointsCalculator(levels: List<QuestLevel>) {

    private val levels = levels.sortedBy { it.points }

    fun calculate(points: Int): UserLevel {
        val reached = levels.lastOrNull { it.points <= points } ?: return UserLevel.NoLevel
        val next = levels.firstOrNull { it.points > points } ?: return UserLevel.MaxLevel(reached)
        return UserLevel.Level(reached, LevelProgress(points, next.points), next.name)
    }
}
