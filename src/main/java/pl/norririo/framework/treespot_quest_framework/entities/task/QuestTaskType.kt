/*
 * Defines the closed set of quest task kinds as parcelable singletons, each carrying a numeric
 * index and a flag telling whether the task requires a multimedia file. Kinds tied to a file
 * extend HasMultimediaTaskType, which adds a fixed extension, so Text has JPG yet
 * requireMultimedia false, while Ar uses PNG and Audio MP3.
 */
package pl.norririo.framework.treespot_quest_framework.entities.task

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import pl.norririo.treespot.coretreespotbridge.file.FileExtension

/**
 * Indices run 1 to 13 with no gaps or repeats; QuestTaskTypeConverter maps them back, so a new
 * object also needs a matching branch there.
 */
sealed class QuestTaskType(val index: Int, val requireMultimedia: Boolean) : Parcelable {

    // Task types that come with a multimedia file of a fixed extension
    abstract class HasMultimediaTaskType(
        index: Int,
        val fileExtension: FileExtension,
        requireMultimedia: Boolean
    ) : QuestTaskType(index, requireMultimedia)

    @Parcelize
    object Text : HasMultimediaTaskType(1, FileExtension.JPG, false)

    @Parcelize
    object Quiz : QuestTaskType(2, false)

    @Parcelize
    object Photo : HasMultimediaTaskType(3, FileExtension.JPG, true)

    @Parcelize
    object Audio : HasMultimediaTaskType(4, FileExtension.MP3, true)

    @Parcelize
    object YouTube : QuestTaskType(5, false)

    @Parcelize
    object Puzzle : HasMultimediaTaskType(6, FileExtension.JPG, true)

    @Parcelize
    object Qr : QuestTaskType(7, false)

    @Parcelize
    object MaskedPhoto : HasMultimediaTaskType(8, FileExtension.JPG, true)

    @Parcelize
    object Crossword : QuestTaskType(9, false)

    @Parcelize
    object FindPlace : HasMultimediaTaskType(10, FileExtension.JPG, true)

    @Parcelize
    object ShortPhrases : QuestTaskType(11, false)

    @Parcelize
    object MatchPhrases : QuestTaskType(12, false)

    @Parcelize
    object Ar : HasMultimediaTaskType(13, FileExtension.PNG, true)
}
