/*
 * Runs the quest screens against StandInServers with a signed-in account and a finished quest. It
 * then checks the home widget, the profile, the level list and the ranking, and tests
 * LevelPointsCalculator on its own. finishQuestOnTheAccount stores a finished play and its game
 * locally, then sends them through UserAccountNetworking, so the screens show a result that the
 * server side holds. Before each test the database must exist. tearDown closes the activities
 * first, then stops the servers, then Koin, so no open screen is left using them.
 */
package pl.norririo.treespot.featureQuest

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.sendGame.model.SendQuestResponse
import pl.norririo.treespot.featureQuest.databinding.RowLevelBinding
import pl.norririo.treespot.featureQuest.databinding.RowRankingBinding
import pl.norririo.treespot.featureQuest.user.LevelPointsCalculator
import pl.norririo.treespot.featureQuest.user.UserLevel
import pl.norririo.treespot.featureUser.signInWithManager
import pl.norririo.treespot.featureUser.waitFor
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.questLevel.QuestLevel
import pl.norririo.treespot.questCommon.questLevel.list.QuestLevelList
import stubs.server.StandInServers

/** The signed-in user's quest results: home widget, profile with level, and the players' ranking. */
@RunWith(RobolectricTestRunner::class)
@Config(application = QuestAppTestApplication::class)
class QuestAccountTest {

    /**
     * The application starts creating its databases on its own; tests that touch the repositories
     * wait for that first.
     */
    @Before
    fun awaitDatabase() = QuestAppTestApplication.awaitDatabase()

    @After
    fun tearDown() {
        closeActivities()
        StandInServers.stop()
        stopKoin()
    }

    /**
     * Returns a TextView's text as a String, so lists of screen values can be compared with
     * assertEquals.
     */
    private fun QuestHostActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Signs in and sends quest 3 finished with task 9 (10 points) solved, as the send task does. */
    private fun finishQuestOnTheAccount() {
        StandInServers.stop()
        StandInServers.start()
        signInWithManager("spacerowicz", "zielonypark")
        // The play stores its password and finished state. Game 6 then records 10 points and task
        // 9 as solved.
        val play = savePlay(3, "LAS", finished = true)
        savePlayGame(play, 6, score = 10, taskCompletion = """[{"taskId":9,"solved":true,"skipped":false,"answers":["do 900 kg"]}]""")
        val koin = GlobalContext.get()
        // The detail gathers the stored play and game of quest 3. The send must answer Success, or
        // the screens below would have no account result to show.
        val detail = runBlocking { koin.get<QuestDetailRepository>().findQuestDetail(QuestId(3)) }!!
        assertEquals(SendQuestResponse.Success, runBlocking { koin.get<UserAccountNetworking>().sendQuest(detail) })
    }

    @Test
    fun homeWidgetAndProfileShowTheUsersPointsPlaceAndLevel() {
        finishQuestOnTheAccount()
        val screen = launch(QuestHostActivity::class.java)
        val navigation = screen.show(R.xml.nav_feature_quest_home)
        // takeIf makes the block yield null until the layout is visible, which is the condition
        // waitFor waits on.
        waitFor { screen.findViewById<View>(R.id.user_profile_layout)?.takeIf { it.visibility == View.VISIBLE } }
        // All tasks of the quests are worth 130 points.
        assertEquals(listOf("spacerowicz", "10", "/130", "1"), listOf(R.id.user_name, R.id.user_score, R.id.total_user_score, R.id.user_ranking).map { screen.text(it) })
        val best = waitFor { screen.findViewById<RecyclerView>(R.id.ranking_list)?.takeIf { it.childCount > 0 } }
        // The home widget shows at most three ranking entries.
        assertTrue(best.adapter!!.itemCount <= 3)

        // My profile navigates within the same graph, as the destination check below confirms.
        screen.findViewById<View>(R.id.my_profile).performClick()
        waitFor { screen.findViewById<View>(R.id.profile_content_layout)?.takeIf { it.visibility == View.VISIBLE } }
        assertEquals(R.id.userProfileFragment, navigation.navController.currentDestination!!.id)
        // Score, total and place match the home widget. The next three values count finished
        // games, hints and discovered passwords for the one stored game, which used a hint and was
        // discovered.
        assertEquals(listOf("10", "/130", "1", "1", "1", "1", "Turysta"), listOf(R.id.user_score, R.id.total_user_score,
            R.id.place_in_ranking_score_text, R.id.finished_games_score_text, R.id.hints_score_text,
            R.id.discovered_password_score_text, R.id.level_name).map { screen.text(it) })
        // The text states how many more finished games the next level needs.
        assertEquals("Jeszcze 1 ukończona gra do poziomu Odkrywca", screen.text(R.id.next_level_text))

        screen.findViewById<View>(R.id.level_list_see_more_button).performClick()
        // Three rows appear once see more is pressed; the third row's level name is checked.
        val levels = waitFor { screen.findViewById<QuestLevelList>(R.id.level_list)?.takeIf { it.childCount == 3 } }
        assertEquals("Strażnik parku", RowLevelBinding.bind(levels.getChildAt(2)).levelName.text.toString())
    }

    @Test
    fun theRankingMarksTheUserAndOffersToTryAgainWithoutConnection() {
        finishQuestOnTheAccount()
        val screen = launch(QuestHostActivity::class.java)
        screen.show(R.xml.nav_feature_ranking)
        val list = waitFor { screen.findViewById<RecyclerView>(R.id.ranking_list)?.takeIf { it.childCount > 0 } }
        // The user's own row is found by its fixed label instead of the account name. single fails
        // if no row, or more than one, carries that label.
        val own = (0 until list.childCount).map { RowRankingBinding.bind(list.getChildAt(it)) }.single { it.userName.text == "Ty" }
        // The user_ranking view shows the same score as that row.
        assertEquals(own.score.text, screen.findViewById<View>(R.id.user_ranking).findViewById<TextView>(R.id.score).text)

        // A park API address this machine cannot find, as without a connection.
        TreespotApplication.baseUrl = "https://unreachable.example/"
        // Try again reloads the ranking from the changed base URL, and the failed request brings
        // up the info text.
        screen.findViewById<View>(R.id.try_again).performClick()
        waitFor { screen.findViewById<TextView>(R.id.info_text).takeIf { it.visibility == View.VISIBLE } }
        assertEquals("Brak połączenia z internetem", screen.text(R.id.info_text))
    }

    @Test
    fun theLevelFollowsTheFinishedGames() {
        // The third argument is the number of finished games a level needs: 2 for Explorer and 5
        // for Ranger. The list is not in that order.
        val levels = listOf(QuestLevel(3, "Ranger", 5, 0), QuestLevel(2, "Explorer", 2, 0))
        // 1 finished game is below Explorer's 2, so the user has no level.
        assertEquals(UserLevel.NoLevel, LevelPointsCalculator(levels).calculate(1))
        // 3 games reach Explorer. Ranger needs 5, so 5 - 3 = 2 games are missing.
        val explorer = LevelPointsCalculator(levels).calculate(3) as UserLevel.Level
        assertEquals(Triple("Explorer", 2, "Ranger"), Triple(explorer.questLevel.name, explorer.currentLevelProgress.missingPointsToNextLevel, explorer.nextLevelName))
        // 7 games pass the top level's 5, giving MaxLevel at Ranger.
        assertEquals("Ranger", (LevelPointsCalculator(levels).calculate(7) as UserLevel.MaxLevel).questLevel.name)
    }
}
