package pl.norririo.treespot.featureQuest.user

import pl.norririo.treespot.questCommon.questLevel.QuestLevel

/**
 * The player's level by finished games: none reached yet, one with the next still ahead, or the last.
 */
sealed class UserLevel {
    object NoLevel : UserLevel()

    class Level(val questLevel: QuestLevel, val currentLevelProgress: LevelProgress, val nextLevelName: String) : UserLevel()

    class MaxLevel(val questLevel: QuestLevel) : UserLevel()
}

/**
 * [points] the player has of the [nextLevelPoints] the next level needs.
 */
data class LevelProgress(val points: Int, val nextLevelPoints: Int) {
    val missingPointsToNextLevel: Int
        get() = nextLevelPoints - points
}
