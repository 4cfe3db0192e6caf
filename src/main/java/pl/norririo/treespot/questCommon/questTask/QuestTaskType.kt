/*
 * Defines a closed set of quest task kinds as singleton objects, each carrying a numeric index and
 * a flag saying whether completing it needs a multimedia file; the kinds that extend
 * MultimediaTaskType also fix the file extension used for that file. Every object implements
 * Parcelable by writing one placeholder int, and its CREATOR reads that int back and returns the
 * same singleton, so unparcelling yields the existing object rather than a new one and reference
 * equality still holds. The index values are the keys that
 * QuestTaskTypeConverter.getQuestTypeByIndex maps back to these objects, so the two must change
 * together.
 */
package pl.norririo.treespot.questCommon.questTask

import android.os.Parcel
import android.os.Parcelable
import pl.norririo.treespot.coretreespotbridge.file.FileExtension

/**
 * index takes the values 1 to 13 here with no duplicates; requireMultimedia is set per object and
 * does not depend on whether the object extends MultimediaTaskType.
 */
sealed class QuestTaskType(
        val index: Int,
        val requireMultimedia: Boolean
) : Parcelable {

    /**
     * Adds fileExtension for kinds whose answers involve a file; requireMultimedia is still passed
     * per subclass, so being a MultimediaTaskType does not by itself mean a file is required.
     */
    abstract class MultimediaTaskType(
            index: Int,
            val fileExtension: FileExtension,
            requireMultimedia: Boolean
    ) : QuestTaskType(index = index, requireMultimedia = requireMultimedia)

    /**
     * Text is a MultimediaTaskType with JPG as its extension but requireMultimedia false, so an is
     * MultimediaTaskType check matches it while a requireMultimedia check does not.
     */
    object Text : QuestTaskType.MultimediaTaskType(index = 1, fileExtension = FileExtension.JPG, requireMultimedia = false) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes a constant 1 rather than the index; when written through writeParcelable the
            // Parcel records the class name itself, so this value carries no type information.
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Text> = object : Parcelable.Creator<Text> {
            override fun createFromParcel(parcel: Parcel): Text {
                // The placeholder int must be consumed so the parcel's read position stays aligned
                // with what writeToParcel wrote; the value is discarded and the existing singleton
                // returned.
                parcel.readInt()
                return Text
            }

            override fun newArray(size: Int): Array<Text?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Quiz needs no file and is a plain QuestTaskType, so it has no fileExtension.
     */
    object Quiz : QuestTaskType(index = 2, requireMultimedia = false) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Quiz> = object : Parcelable.Creator<Quiz> {
            override fun createFromParcel(parcel: Parcel): Quiz {
                // Same read-and-discard as in Text: skipping this read would leave the int for the
                // next field and shift every later read.
                parcel.readInt()
                return Quiz
            }

            override fun newArray(size: Int): Array<Quiz?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Photo requires a file saved with the JPG extension.
     */
    object Photo : QuestTaskType.MultimediaTaskType(index = 3, fileExtension = FileExtension.JPG, requireMultimedia = true) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Photo> = object : Parcelable.Creator<Photo> {
            override fun createFromParcel(parcel: Parcel): Photo {
                parcel.readInt()
                return Photo
            }

            override fun newArray(size: Int): Array<Photo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Audio is the only kind here using MP3.
     */
    object Audio : QuestTaskType.MultimediaTaskType(index = 4, fileExtension = FileExtension.MP3, requireMultimedia = true) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Audio> = object : Parcelable.Creator<Audio> {
            override fun createFromParcel(parcel: Parcel): Audio {
                parcel.readInt()
                return Audio
            }

            override fun newArray(size: Int): Array<Audio?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * YouTube, index 5, requires no file and exposes no extension.
     */
    object YouTube : QuestTaskType(index = 5, requireMultimedia = false) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<YouTube> = object : Parcelable.Creator<YouTube> {
            override fun createFromParcel(parcel: Parcel): YouTube {
                parcel.readInt()
                return YouTube
            }

            override fun newArray(size: Int): Array<YouTube?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Puzzle, index 6, requires a JPG file like Photo.
     */
    object Puzzle : QuestTaskType.MultimediaTaskType(index = 6, fileExtension = FileExtension.JPG, requireMultimedia = true) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Puzzle> = object : Parcelable.Creator<Puzzle> {
            override fun createFromParcel(parcel: Parcel): Puzzle {
                parcel.readInt()
                return Puzzle
            }

            override fun newArray(size: Int): Array<Puzzle?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Qr, index 7, is a plain type with requireMultimedia false.
     */
    object Qr : QuestTaskType(index = 7, requireMultimedia = false) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Qr> = object : Parcelable.Creator<Qr> {
            override fun createFromParcel(parcel: Parcel): Qr {
                parcel.readInt()
                return Qr
            }

            override fun newArray(size: Int): Array<Qr?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * MaskedPhoto, index 8, requires a JPG file.
     */
    object MaskedPhoto : QuestTaskType.MultimediaTaskType(index = 8, fileExtension = FileExtension.JPG, requireMultimedia = true) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<MaskedPhoto> = object : Parcelable.Creator<MaskedPhoto> {
            override fun createFromParcel(parcel: Parcel): MaskedPhoto {
                parcel.readInt()
                return MaskedPhoto
            }

            override fun newArray(size: Int): Array<MaskedPhoto?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Crossword, index 9, requires no file.
     */
    object Crossword : QuestTaskType(index = 9, requireMultimedia = false) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Crossword> = object : Parcelable.Creator<Crossword> {
            override fun createFromParcel(parcel: Parcel): Crossword {
                parcel.readInt()
                return Crossword
            }

            override fun newArray(size: Int): Array<Crossword?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * FindPlace, index 10, requires a JPG file.
     */
    object FindPlace : QuestTaskType.MultimediaTaskType(index = 10, fileExtension = FileExtension.JPG, requireMultimedia = true) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<FindPlace> = object : Parcelable.Creator<FindPlace> {
            override fun createFromParcel(parcel: Parcel): FindPlace {
                parcel.readInt()
                return FindPlace
            }

            override fun newArray(size: Int): Array<FindPlace?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * ShortPhrases and MatchPhrases (indices 11 and 12) are plain types that need no file.
     */
    object ShortPhrases : QuestTaskType(index = 11, requireMultimedia = false) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ShortPhrases> = object : Parcelable.Creator<ShortPhrases> {
            override fun createFromParcel(parcel: Parcel): ShortPhrases {
                parcel.readInt()
                return ShortPhrases
            }

            override fun newArray(size: Int): Array<ShortPhrases?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * MatchPhrases writes and reads the same single placeholder int as every other kind, so a
     * further kind would follow this pattern with its own CREATOR.
     */
    object MatchPhrases : QuestTaskType(index = 12, requireMultimedia = false) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<MatchPhrases> = object : Parcelable.Creator<MatchPhrases> {
            override fun createFromParcel(parcel: Parcel): MatchPhrases {
                parcel.readInt()
                return MatchPhrases
            }

            override fun newArray(size: Int): Array<MatchPhrases?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Ar, index 13, has the highest index and is the only kind using PNG; any further kind also
     * needs a branch in QuestTaskTypeConverter, which otherwise throws for its index.
     */
    object Ar : QuestTaskType.MultimediaTaskType(index = 13, fileExtension = FileExtension.PNG, requireMultimedia = true) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Ar> = object : Parcelable.Creator<Ar> {
            override fun createFromParcel(parcel: Parcel): Ar {
                parcel.readInt()
                return Ar
            }

            override fun newArray(size: Int): Array<Ar?> {
                return arrayOfNulls(size)
            }
        }
    }
}
