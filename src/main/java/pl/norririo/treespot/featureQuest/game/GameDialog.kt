/*
 * Game dialog whose content is a new QuestGameInsideDialogFragment, returned when
 * AbstractGameDialog asks through getGameDialogFragment.
 */
package pl.norririo.treespot.featureQuest.game

import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.AbstractGameFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.AbstractGameDialog

class GameDialog : AbstractGameDialog() {
    override fun getGameDialogFragment(): AbstractGameFragment = QuestGameInsideDialogFragment()
}
