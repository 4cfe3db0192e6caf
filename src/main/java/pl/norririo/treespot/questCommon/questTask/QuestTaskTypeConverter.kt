/*
 * Maps a stored integer index back to the matching QuestTaskType singleton, the reverse of each
 * type's index property; any value outside 1 to 13 throws a RuntimeException.
 */
package pl.norririo.treespot.questCommon.questTask

object QuestTaskTypeConverter {

    /**
     * Example: index 13 returns Ar, whose fileExtension is PNG; index 0 or 14 reaches the else
     * branch and throws.
     */
    fun getQuestTypeByIndex(index: Int): QuestTaskType {
        return when (index) {
            1 -> QuestTaskType.Text
            2 -> QuestTaskType.Quiz
            3 -> QuestTaskType.Photo
            4 -> QuestTaskType.Audio
            5 -> QuestTaskType.YouTube
            6 -> QuestTaskType.Puzzle
            7 -> QuestTaskType.Qr
            8 -> QuestTaskType.MaskedPhoto
            9 -> QuestTaskType.Crossword
            10 -> QuestTaskType.FindPlace
            11 -> QuestTaskType.ShortPhrases
            12 -> QuestTaskType.MatchPhrases
            13 -> QuestTaskType.Ar
            else -> throw RuntimeException("Quest task type unknown. You should implement it!")
        }
    }
}
