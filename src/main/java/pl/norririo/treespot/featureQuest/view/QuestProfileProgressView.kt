/*
 * Shows the user's quest level: init inflates the profile progress layout into this view, and bind
 * then fills it from the given level. NoLevel hides the level name and next-level text. Level and
 * MaxLevel show both texts and load the level photo and name. Level's text states the points still
 * missing, and MaxLevel's shows a fixed message. Every lookup goes through findViewById, so bind
 * relies on the ids that init inflated.
 */
package pl.norririo.treespot.featureQuest.view

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.featureQuest.R
import pl.norririo.treespot.featureQuest.user.UserLevel

class QuestProfileProgressView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    init {
        layoutInflater.inflate(R.layout.view_quest_profile_progress, this, true)
    }

    fun bind(userLevel: UserLevel?) {
        // A null level falls to the empty else branch and leaves every view as it was. NoLevel
        // hides only the two texts, so the image keeps whatever an earlier bind loaded.
        when (userLevel) {
            UserLevel.NoLevel -> {
                findViewById<TextView>(R.id.level_name).hideView()
                findViewById<TextView>(R.id.next_level_text).hideView()
            }
            is UserLevel.Level -> {
                findViewById<TextView>(R.id.level_name).showView()
                findViewById<TextView>(R.id.next_level_text).showView()
                userLevel.apply {
                    questLevel.getPhoto(ImageSize.MEDIUM, AppConstants.noPhoto)
                        .load(findViewById<ImageView>(R.id.image_level))
                        .loadInto(findViewById<ImageView>(R.id.image_level))
                    findViewById<TextView>(R.id.level_name).text = questLevel.name
                    // The count both picks the plural form and, as a string, fills the first
                    // format argument, with nextLevelName as the second. For example, 3 picks the
                    // English "other" form and inserts "3". Html.fromHtml then renders any markup
                    // in that resource.
                    val missingPointsToNextLevel = currentLevelProgress.missingPointsToNextLevel
                    findViewById<TextView>(R.id.next_level_text).text =
                        Html.fromHtml(
                            context.resources.getQuantityString(
                                R.plurals.msg_quest_missing_quests_to_next_level,
                                missingPointsToNextLevel,
                                missingPointsToNextLevel.toString(),
                                nextLevelName
                            )
                        )
                }
            }
            is UserLevel.MaxLevel -> {
                findViewById<TextView>(R.id.level_name).showView()
                findViewById<TextView>(R.id.next_level_text).showView()
                userLevel.apply {
                    questLevel.getPhoto(ImageSize.MEDIUM, AppConstants.noPhoto)
                        .load(findViewById<ImageView>(R.id.image_level))
                        .loadInto(findViewById<ImageView>(R.id.image_level))
                    findViewById<TextView>(R.id.level_name).text = questLevel.name
                    // Max level has no next level, so a fixed string replaces the plural message.
                    findViewById<TextView>(R.id.next_level_text).text =
                        context?.getString(R.string.msg_max_level)
                }
            }
            else -> {}
        }
    }
}
