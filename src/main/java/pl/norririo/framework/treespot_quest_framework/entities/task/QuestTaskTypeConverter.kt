/*
 * Turns a stored numeric index back into the matching QuestTaskType singleton by comparing it with
 * each object's own index field.
 */
package pl.norririo.framework.treespot_quest_framework.entities.task

object QuestTaskTypeConverter {

    /**
     * Each index from 1 to 13 returns one object, for example 6 yields Puzzle; 0, negative or any
     * other value throws RuntimeException, so callers must avoid or catch unknown indices.
     */
    fun getQuestTypeByIndex(index: Int): QuestTaskType{
        return when(index){
            QuestTaskType.Text.index -> QuestTaskType.Text
            QuestTaskType.Quiz.index -> QuestTaskType.Quiz
            QuestTaskType.Photo.index -> QuestTaskType.Photo
            QuestTaskType.Audio.index -> QuestTaskType.Audio
            QuestTaskType.YouTube.index -> QuestTaskType.YouTube
            QuestTaskType.Puzzle.index -> QuestTaskType.Puzzle
            QuestTaskType.Qr.index -> QuestTaskType.Qr
            QuestTaskType.MaskedPhoto.index -> QuestTaskType.MaskedPhoto
            QuestTaskType.Crossword.index -> QuestTaskType.Crossword
            QuestTaskType.FindPlace.index -> QuestTaskType.FindPlace
            QuestTaskType.ShortPhrases.index -> QuestTaskType.ShortPhrases
            QuestTaskType.MatchPhrases.index -> QuestTaskType.MatchPhrases
            QuestTaskType.Ar.index -> QuestTaskType.Ar
            else -> throw RuntimeException("Quest task type unknown. You should implement it!")
        }
    }
}
