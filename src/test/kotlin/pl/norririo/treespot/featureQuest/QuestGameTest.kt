package pl.norririo.treespot.featureQuest

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.quest.user_profile.send_game.GamesPreferences
import pl.norririo.framework.treespot_quest_framework.extensions.putQuestId
import pl.norririo.framework.treespot_quest_framework.qr.QrQuestResultTransmitter
import pl.norririo.framework.treespot_quest_framework.qr.QrResult
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayRepository
import pl.norririo.treespot.featureQuest.game.GameDialog
import pl.norririo.treespot.featureQuest.game.QuestEndGameDialog
import pl.norririo.treespot.featureQuest.game.QuestFinishedListener
import pl.norririo.treespot.featureQuest.game.QuestGameActivity
import pl.norririo.treespot.featureQuest.game.QuestGameFragment
import pl.norririo.treespot.featureQuest.game.QuestMapFragment
import pl.norririo.treespot.featureUser.waitFor
import pl.norririo.treespot.questCommon.quest.QuestId

/** A quest played in the game screen: its hints on the map, its game's tasks, its end and summary. */
@RunWith(RobolectricTestRunner::class)
@Config(application = QuestAppTestApplication::class)
class QuestGameTest {

    @Before
    fun setUp() {
        QuestAppTestApplication.awaitDatabase()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
    }

    @After
    fun tearDown() {
        closeActivities()
        stopKoin()
    }

    private fun confirm(fragments: FragmentManager, tag: String) =
        waitFor { (fragments.findFragmentByTag(tag) as? DialogManager)?.view }.findViewById<View>(R.id.left_button).performClick()

    @Test
    fun theQuestIsPlayedWithTheMapsHintsThroughItsTasksToItsSummary() {
        val intent = Intent(RuntimeEnvironment.getApplication(), QuestGameActivity::class.java).putExtras(Bundle().putQuestId(3))
        val activity = launch(QuestGameActivity::class.java, intent)
        val game = activity.supportFragmentManager.fragments.single() as QuestGameFragment
        val map = waitFor { game.childFragmentManager.findFragmentById(R.id.map_fragment_container) as? QuestMapFragment }
        fun hint() {
            waitFor { map.view?.findViewById<View>(R.id.map_hint_button)?.takeIf { it.visibility == View.VISIBLE } }.performClick()
            confirm(map.childFragmentManager, "mapHintDialog")
        }

        // Started where the player is, then the game's marker shown and the game run from here.
        hint()
        confirm(game.childFragmentManager, "startDialog")
        hint()
        hint()
        val dialog = waitFor { game.childFragmentManager.findFragmentByTag("gameDialogTag") as? GameDialog }
        repeat(2) { task ->
            val counter = waitFor { dialog.view?.findViewById<TextView>(R.id.task_count)?.takeIf { it.text.startsWith("${task + 1}") } }
            val page = dialog.requireView().findViewById<WebView>(R.id.quest_task_web_view)
            shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "quest://success")
            val action = waitFor { counter.rootView.findViewById<TextView>(R.id.action_button).takeIf { it.text == "Next" } }
            action.performClick()
        }
        confirm(game.childFragmentManager, "passwordDialog")

        val end = waitFor { game.childFragmentManager.findFragmentByTag("quest_end_dialog") as? QuestEndGameDialog }
        waitFor { end.view }.findViewById<View>(R.id.summary_button).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(QuestId(3), QuestFinishedListener.questFinishedEvent.value?.`object`)
        assertEquals(listOf("3"), GamesPreferences().loadGamesToSend())
        val play = waitFor { QuestPlayRepository(QuestDatabaseManager).findQuestPlayByQuestId(3)?.takeIf { it.timeEnd.isPositive() } }
        assertEquals("LAS" to 20, play.password to play.score)
    }

    @Test
    fun aScannedCodeGoesToTheQrTask() {
        val activity = launch(QuestGameActivity::class.java)
        val results = QrQuestResultTransmitter.observeQrQuestResult().test()
        runBlocking { activity.qrListener.onQrLoaded("PARK-QUEST-3") }
        assertEquals(QrResult.Success("PARK-QUEST-3"), results.values().last())
    }
}
