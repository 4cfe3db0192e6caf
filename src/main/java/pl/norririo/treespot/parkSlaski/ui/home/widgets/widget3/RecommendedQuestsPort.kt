/*
 * Host callbacks for opening the quest list or one quest's detail.
 */
package pl.norririo.treespot.parkSlaski.ui.home.widgets.widget3

import pl.norririo.framework.core.id.Id

interface RecommendedQuestsPort {

    fun openQuests()

    fun navigateToQuestDetail(questId: Id)
}
