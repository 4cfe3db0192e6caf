package pl.norririo.treespot.featureQuest

import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.norririo.treespot.featureQuest.databinding.RowQuestBinding
import pl.norririo.treespot.featureQuest.databinding.RowThumbnailQuestBinding
import pl.norririo.treespot.featureUser.waitFor
import pl.norririo.treespot.questCommon.quest.list.QuestList

/** The quest home screen and the quest lists it opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = QuestAppTestApplication::class)
class QuestHomeTest {

    @Before
    fun awaitDatabase() = QuestAppTestApplication.awaitDatabase()

    @After
    fun tearDown() {
        closeActivities()
        stopKoin()
    }

    private fun QuestList.rows(count: Int) = waitFor { takeIf { it.adapter?.itemCount == count && it.childCount > 0 } }

    @Test
    fun homeShowsTheQuestsAndTheStartedOnesAndOpensTheirLists() {
        savePlay(2, "____", finished = false)
        val activity = launch(QuestHostActivity::class.java)
        val navigation = activity.show(R.xml.nav_feature_quest_home)

        activity.findViewById<QuestList>(R.id.quests_list).rows(3)
        val started = activity.findViewById<QuestList>(R.id.started_quests_list).rows(1)
        val row = RowThumbnailQuestBinding.bind(started.getChildAt(0))
        assertEquals("Ścieżka przyrodnicza" to "In progress", row.questName.text.toString() to row.questState.text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.not_logged_layout).visibility)
        activity.findViewById<View>(R.id.sign_in).performClick()
        assertEquals(listOf("signIn quest_home"), activity.panelCalls)

        activity.findViewById<View>(R.id.all_started_quests).performClick()
        val startedList = waitFor { activity.findViewById<QuestList>(R.id.quest_list) }.rows(1)
        assertEquals("Ścieżka przyrodnicza", RowQuestBinding.bind(startedList.getChildAt(0)).questName.text.toString())
        startedList.getChildAt(0).performClick()
        waitFor { navigation.navController.currentDestination?.takeIf { it.id == R.id.questDetailFragment2 } }
        navigation.navController.popBackStack(R.id.questHomeFragment, false)

        waitFor { activity.findViewById<View>(R.id.all_quests) }.performClick()
        waitFor { activity.findViewById<QuestList>(R.id.quest_list) }.rows(3)
    }
}
