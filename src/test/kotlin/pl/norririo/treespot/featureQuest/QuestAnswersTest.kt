/*
 * Checks the answers history of a played quest. One test stores a finished play with two task
 * results and steps through them on screen. The other renders a single task page with answerPage
 * and checks its HTML escaping. The screen test opens the summary graph with the quest id in the
 * arguments, then reaches the history through the first info entry.
 */
package pl.norririo.treespot.featureQuest

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.norririo.treespot.featureQuest.questAnswers.answerPage
import pl.norririo.treespot.featureUser.waitFor
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.putQuestId
import pl.norririo.treespot.questCommon.questGame.QuestGameId
import pl.norririo.treespot.questCommon.questGame.TaskCompletion
import pl.norririo.treespot.questCommon.questTask.QuestTask
import pl.norririo.treespot.questCommon.questTask.QuestTaskId
import pl.norririo.treespot.questCommon.questTask.QuestTaskType

/** The game history of a played quest, opened from its summary. */
@RunWith(RobolectricTestRunner::class)
@Config(application = QuestAppTestApplication::class)
class QuestAnswersTest {

    @Before
    fun awaitDatabase() = QuestAppTestApplication.awaitDatabase()

    @After
    fun tearDown() {
        closeActivities()
        stopKoin()
    }

    @Test
    fun theHistoryGoesThroughTheTasksWithHowEachEnded() {
        // Task 9 is solved and task 10 is skipped, matching the two results stepped through below.
        val play = savePlay(3, "L_S", finished = true)
        savePlayGame(play, 6, score = 10, taskCompletion =
            """[{"taskId":9,"solved":true,"skipped":false,"answers":["do 900 kg"]},{"taskId":10,"solved":false,"skipped":true,"answers":[]}]""")
        val screen = launch(QuestHostActivity::class.java)
        screen.show(R.xml.nav_feature_quest_summary, Bundle().putQuestId(QuestId(3)))
        // The first child of info_layout opens the history.
        waitFor { screen.findViewById<ViewGroup>(R.id.info_layout)?.getChildAt(0) }.performClick()

        // The result text fills in only after navigation, so the test waits until it is non-empty.
        val result = waitFor { screen.findViewById<TextView>(R.id.result_text)?.takeIf { it.text.isNotEmpty() } }
        assertEquals("Zadanie 1 z 2: rozwiązane", result.text.toString())
        val next = screen.findViewById<View>(R.id.next_button)
        next.performClick()
        assertEquals("Zadanie 2 z 2: pominięte", result.text.toString())
        // The next button is disabled on the last task. The following click leaves the page on
        // task 2, so one click on previous returns to task 1.
        assertFalse(next.isEnabled)
        next.performClick()
        screen.findViewById<View>(R.id.previous_button).performClick()
        assertEquals("Zadanie 1 z 2: rozwiązane", result.text.toString())
    }

    @Test
    fun theTaskPageShowsTheTextAndAnswersEscaped() {
        // The text holds a less-than sign and a newline. The answers hold markup and a blank
        // entry.
        val task = QuestTask(QuestTaskId(1), QuestGameId(1), "Is 1 < 2?\nSay", 1, QuestTaskType.Text, "", "", 10, true, null,
            TaskCompletion(QuestTaskId(1), true, false, listOf("yes <b>sure</b>", " ")))
        val page = answerPage(task)
        // The less-than sign and the markup become entities, the newline becomes a br tag, and the
        // blank answer yields no list item. The page is the assertion message, so a failure prints
        // it.
        assertTrue(page, "<p>Is 1 &lt; 2?<br />Say</p><ul><li>yes &lt;b&gt;sure&lt;/b&gt;</li></ul>" in page)
    }
}
