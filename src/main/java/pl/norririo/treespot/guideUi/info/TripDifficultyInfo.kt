/*
 * Maps each trip difficulty to its string resource and resolves it through the given context, so
 * the text follows that context's locale.
 */
package pl.norririo.treespot.guideUi.info

import android.content.Context
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty
import pl.norririo.treespot.guideUi.R

/**
 * The difficulty's name in the app's language.
 */
fun TripDifficulty.getString(context: Context): String = context.getString(
    when (this) {
        // The when is used as an expression, so it must stay exhaustive; a new TripDifficulty case
        // will not compile until it gets a string here.
        TripDifficulty.UNDEFINED -> R.string.difficulty_undefined
        TripDifficulty.EASY -> R.string.difficulty_easy
        TripDifficulty.MEDIUM -> R.string.difficulty_medium
        TripDifficulty.HARD -> R.string.difficulty_hard
    }
)
