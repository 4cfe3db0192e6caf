package pl.norririo.treespot.featureQuest

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayRepository
import pl.norririo.treespot.featureQuest.detail.ResetQuestDialog
import pl.norririo.treespot.featureQuest.game.QuestGameActivity
import pl.norririo.treespot.featureUser.waitFor
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.putQuestId
import stubs.server.StandInServers

/** The quest detail: the quest with the user's progress, its start, reset and files. */
@RunWith(RobolectricTestRunner::class)
@Config(application = QuestAppTestApplication::class)
class QuestDetailTest {

    @Before
    fun awaitDatabase() = QuestAppTestApplication.awaitDatabase()

    @After
    fun tearDown() {
        closeActivities()
        StandInServers.stop()
        stopKoin()
    }

    private fun open(questId: Int): QuestHostActivity = launch(QuestHostActivity::class.java).apply {
        show(R.xml.nav_quest_detail_feature, Bundle().putQuestId(QuestId(questId)))
    }

    private fun QuestHostActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun aStartedQuestContinuesItsGameAndIsResetToNew() {
        savePlay(3, "___", finished = false)
        val screen = open(3)
        waitFor { screen.findViewById<TextView>(R.id.quest_name)?.takeIf { it.text == "Szybki quiz" } }
        assertEquals("In progress" to "Continue", screen.text(R.id.quest_progress) to screen.text(R.id.action_button))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.multimedia_required_layout).visibility)

        screen.findViewById<View>(R.id.action_button).performClick()
        val game = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(QuestGameActivity::class.java.name to 3, game.component!!.className to game.extras!!.getInt("quest_id"))

        // The shortcuts: navigate, reset.
        screen.findViewById<ViewGroup>(R.id.info_layout).getChildAt(1).performClick()
        val dialog = waitFor { screen.supportFragmentManager.fragments.first().childFragmentManager.fragments.first()
            .childFragmentManager.findFragmentByTag("resetDialog") as? ResetQuestDialog }
        waitFor { dialog.view }.findViewById<View>(R.id.reset_button).performClick()
        waitFor { screen.findViewById<TextView>(R.id.quest_progress).takeIf { it.text == "New" } }
        assertEquals("Start", screen.text(R.id.action_button))
        assertNull(QuestPlayRepository(QuestDatabaseManager).findQuestPlayByQuestId(3))
    }
}
