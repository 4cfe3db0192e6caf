package pl.norririo.treespot.featureQuest

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.norririo.framework.core.extensions.getServiceTaskWeight
import pl.norririo.framework.questUserAccount.sendGame.SendQuestTaskConstants
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.quest.user_profile.send_game.GamesPreferences
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayRepository
import pl.norririo.treespot.featureQuest.questSummary.view.password.QuestPasswordDialog
import pl.norririo.treespot.featureQuest.questSummary.view.password.fillPassword
import pl.norririo.treespot.featureUser.waitFor
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.getQuestId
import pl.norririo.treespot.questCommon.quest.putQuestId

/** The summary of a finished quest, its password filled in and the quest sent again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = QuestAppTestApplication::class)
class QuestSummaryTest {

    @Before
    fun awaitDatabase() = QuestAppTestApplication.awaitDatabase()

    @After
    fun tearDown() {
        closeActivities()
        stopKoin()
    }

    private fun FlexboxLayout.letters() = children.joinToString("") { it.findViewById<TextView>(R.id.letter_text).text.ifEmpty { "_" } }

    @Test
    fun theSummaryShowsTheResultsAndTakesTheGuessedPassword() {
        val play = savePlay(3, "L_S", finished = true)
        savePlayGame(play, 6, score = 10, taskCompletion = "[]")
        GamesPreferences().addGameToSend("3")
        val screen = launch(QuestHostActivity::class.java)
        val navigation = screen.show(R.xml.nav_feature_quest_summary, Bundle().putQuestId(QuestId(3)))

        waitFor { screen.findViewById<TextView>(R.id.quest_name)?.takeIf { it.text == "Szybki quiz" } }
        assertEquals("10/20" to "1", screen.findViewById<TextView>(R.id.points_score_text).text.toString() to
                screen.findViewById<TextView>(R.id.hints_score_text).text.toString())
        assertEquals("50%", screen.findViewById<TextView>(R.id.game_score).text.toString())
        val password = screen.findViewById<FlexboxLayout>(R.id.password_flex_layout)
        assertEquals("L_S", password.letters())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.get_diploma).visibility)
        // Opening the summary sends the quests waiting to be sent.
        assertEquals(1, QuestAppTestApplication.executed.single().getServiceTaskWeight(SendQuestTaskConstants.SEND_QUESTS_TASK))

        screen.findViewById<View>(R.id.fill_in_password).performClick()
        val dialog = waitFor { navigation.childFragmentManager.fragments.filterIsInstance<QuestPasswordDialog>().firstOrNull()?.view }
        val letters = waitFor { dialog.findViewById<RecyclerView>(R.id.password_list).takeIf { it.childCount == 3 } }
        assertEquals(listOf(false, true, false), letters.children.map { it.findViewById<EditText>(R.id.letter).isEnabled }.toList())
        letters.getChildAt(1).findViewById<EditText>(R.id.letter).setText("a")
        dialog.findViewById<View>(R.id.save).performClick()

        waitFor { password.takeIf { it.letters() == "LAS" } }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.get_diploma).visibility)
        val send = waitFor { QuestAppTestApplication.executed.getOrNull(1) }
        assertEquals(QuestId(3), send.getQuestId())
        assertEquals("LAS", QuestPlayRepository(QuestDatabaseManager).findQuestPlayByQuestId(3)!!.password)
    }

    @Test
    fun onlyRightLettersOfThePasswordAreRevealed() {
        assertEquals("K_O_", fillPassword("____", "KLON", "kxOy"))
        assertEquals("A B", fillPassword("_ _", "A B", "a b"))
    }
}
