package pl.norririo.treespot.parkSlaski

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.util.ReflectionHelpers
import pl.norririo.treespot.parkSlaski.service.BackgroundTaskService
import pl.norririo.framework.treespot_quest_framework.custom_fragment.puzzle.QuestDraggableGridView
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogManager
import pl.norririo.treespot.featureQuest.game.QuestGameActivity
import pl.norririo.treespot.featureQuest.questSummary.view.password.QuestPasswordDialog
import pl.norririo.treespot.parkSlaski.StartedApp.click
import pl.norririo.treespot.parkSlaski.StartedApp.idle
import pl.norririo.treespot.parkSlaski.StartedApp.until
import pl.norririo.treespot.parkSlaski.StartedApp.words
import pl.norririo.treespot.parkSlaski.navigation.AppActivity
import pl.norririo.treespot.parkSlaski.navigation.intro.IntroActivity

/**
 * The quests and the user's account from the start: the home shortcut and drawer entry "outdoor games", the
 * recommended quests, the game played by location and by hints, its summary, diploma and history, the user panel,
 * and the plays sent to and read back from the park API.
 */
@RunWith(RobolectricTestRunner::class)
class QuestFromStartTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var intro: IntroActivity

    /**
     * The activities opened, ended with the test: StartedApp.stop() ends only their own lifecycle, and their fragments'
     * views would go on listening to app-wide events (a finished quest) in the next test.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        StartedApp.stop()
    }

    private fun <A : Activity> open(type: Class<A>, intent: Intent): A =
        Robolectric.buildActivity(type, intent).also { opened += it }.setup().get().also { idle() }

    private fun nextActivity(): Intent = until { shadowOf(app).nextStartedActivity }

    private fun <T : View> Activity.shown(id: Int): T = until { findViewById<T>(id)?.takeIf { it.isShown } }

    private fun Activity.tap(id: Int) {
        shown<View>(id).performClick()
        idle()
    }

    private fun Activity.type(vararg fields: Pair<Int, String>) = fields.forEach { (id, value) -> shown<TextView>(id).text = value }

    /** Waits until the screen shows all [texts]; tells what it shows if it does not. */
    private fun shows(activity: Activity, vararg texts: String) = try {
        until { words(activity).takeIf { it.containsAll(texts.toList()) } }
    } catch (e: AssertionError) {
        throw AssertionError("Not all of ${texts.toList()} in ${words(activity)}")
    }

    private fun Activity.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()

    /** Home, then its shortcut "outdoor games": the quest home in the app's activity. */
    private fun questHome(): AppActivity {
        intro = StartedApp.start()
        click(intro, "Gry terenowe")
        return open(AppActivity::class.java, nextActivity())
    }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private inline fun <reified T : Fragment> FragmentActivity.fragment(tag: String? = null): T =
        until { supportFragmentManager.all().filterIsInstance<T>().firstOrNull { tag == null || it.tag == tag }?.takeIf { it.view != null } }

    /** Presses the first button of the game's dialog named [tag]. */
    private fun FragmentActivity.confirm(tag: String) {
        fragment<DialogManager>(tag).requireView().findViewById<View>(R.id.left_button).performClick()
        idle()
    }

    private fun standAt(latitude: Double, longitude: Double) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).also {
            it.latitude = latitude
            it.longitude = longitude
            it.accuracy = 5f
            it.time = System.currentTimeMillis()
        })
        idle()
    }

    /** The page of task [number] of the game's dialog, once it shows. */
    private fun FragmentActivity.task(number: Int): WebView {
        val dialog = fragment<Fragment>("gameDialogTag").requireView()
        until { dialog.findViewById<TextView>(R.id.task_count)?.takeIf { it.text.startsWith("$number") } }
        return dialog.findViewById(R.id.quest_task_web_view)
    }

    /** What the task page's script tells the app, as quest.js does through its links. */
    private fun WebView.says(link: String) {
        shadowOf(this).webViewClient.shouldOverrideUrlLoading(this, link)
        idle(2)
    }

    private fun FragmentActivity.taskAction(text: String) {
        until { fragment<Fragment>("gameDialogTag").view?.findViewById<TextView>(R.id.action_button)?.takeIf { it.text == text } }.performClick()
        idle()
    }

    /** Signs in on the user panel's sign-in screen. */
    private fun Activity.signIn(login: String, password: String) {
        type(R.id.user_login to login, R.id.password to password)
        tap(R.id.sign_in_button)
    }

    /** Runs the background service the app asked for (the send of finished quests among them). */
    private fun runBackgroundServices() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            if (intent.component?.className != BackgroundTaskService::class.java.name) continue
            val service = Robolectric.buildService(BackgroundTaskService::class.java, intent).create().startCommand(0, 1).get()
            until { shadowOf(service).isStoppedBySelf.takeIf { it } }
        }
    }

    @Test
    fun theQuestHomeOpensFromTheShortcutAndTheDrawerWithItsLists() {
        val quests = questHome()
        shows(quests, "Tajemnice parku", "Ścieżka przyrodnicza")
        // Signed out: the widget offers to sign in; nothing started yet.
        assertTrue(quests.findViewById<View>(R.id.not_logged_layout).isShown)
        assertTrue(!quests.findViewById<View>(R.id.started_quests_list).isShown)

        quests.tap(R.id.all_quests)
        until { quests.findViewById<RecyclerView>(R.id.quest_list)?.takeIf { it.adapter?.itemCount == 3 } }

        quests.findViewById<View>(R.id.menu_quests).performClick()
        val fromDrawer = nextActivity()
        assertEquals(AppActivity::class.java.name, fromDrawer.component?.className)
        val home = open(AppActivity::class.java, fromDrawer)
        shows(home, "Gry terenowe w parku")
        // The device's place unknown: a quest's detail shows no distance.
        click(home, "Tajemnice parku")
        shows(home, "Trzy przystanki wokół Stawu Kajakowego. Każda gra odsłania literę hasła.")
        assertTrue(!home.findViewById<View>(R.id.item_location_info).isShown)
    }

    @Test
    fun aSignedInPlayerPlaysAQuestByLocationToItsDiplomaAndTheServerKeepsIt() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        val quests = questHome()
        quests.tap(R.id.sign_in)
        quests.signIn("spacerowicz", "zielonypark")
        assertEquals("spacerowicz", quests.shown<TextView>(R.id.user_name).text.toString())

        // A recommended quest: its detail with the distance to it, then its start where the player stands.
        standAt(50.2817, 18.9812)
        quests.shown<RecyclerView>(R.id.quests_list).scrollToPosition(2)
        idle()
        click(quests, "Szybki quiz")
        shows(quests, "Jedna gra przy wejściu głównym.")
        until { quests.findViewById<TextView>(R.id.item_distance_text)?.takeIf { it.isShown && it.text == "100 m" } }
        standAt(50.2808, 18.9812)
        quests.tap(R.id.action_button)
        val game = open(QuestGameActivity::class.java, nextActivity())
        game.confirm("startDialog")
        standAt(50.2806, 18.9816)
        game.confirm("moveToGameDialog")

        // A wrong answer, then a right one; not every task solved: no letters of the password.
        game.task(1).says("quest://fail")
        game.taskAction("Dalej")
        game.task(2).says("quest://success")
        game.taskAction("Dalej")
        game.fragment<Fragment>("quest_end_dialog").requireView().findViewById<View>(R.id.summary_button).performClick()
        idle()
        assertTrue(game.isFinishing)

        // The summary opens on the quest's detail; the finished quest is sent in the background.
        shows(quests, "Szybki quiz", "10/20")
        runBackgroundServices()

        // The password: a wrong guess reveals nothing, the right one fills it and opens the diploma.
        fun guess(letters: String) {
            quests.tap(R.id.fill_in_password)
            val dialog = quests.fragment<QuestPasswordDialog>().requireView()
            val list = until { dialog.findViewById<RecyclerView>(R.id.password_list).takeIf { it.childCount == 3 } }
            list.children.forEachIndexed { i, row -> row.findViewById<EditText>(R.id.letter).setText(letters[i].toString()) }
            dialog.findViewById<View>(R.id.save).performClick()
            idle()
        }
        guess("xyz")
        assertTrue(!quests.findViewById<View>(R.id.get_diploma).isShown)
        guess("las")
        quests.tap(R.id.get_diploma)
        val name = until { ShadowDialog.getLatestDialog() as? MaterialDialog }
        name.inputEditText!!.setText("Ola")
        name.getActionButton(DialogAction.POSITIVE).performClick()
        assertEquals("Ola", until { quests.findViewById<TextView>(R.id.diploma_name)?.text?.toString()?.ifEmpty { null } })
        // Shared as an image of the app's file provider, through the chooser. A new process reads the provider's
        // folders anew: Robolectric keeps those of an earlier test's data folder.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        quests.tap(R.id.share)
        val chooser = until { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER } }
        val image = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("pl.norririo.treespot.parkSlaski", image.authority)
        assertTrue(File(app.cacheDir, "images/" + image.lastPathSegment).length() > 0)
        quests.onBackPressed()
        idle()

        // The history of the game, task by task.
        quests.findViewById<ViewGroup>(R.id.info_layout).getChildAt(0).performClick()
        val result = until { quests.findViewById<TextView>(R.id.result_text)?.takeIf { it.text.isNotEmpty() } }
        quests.tap(R.id.next_button)
        assertEquals("Zadanie 2 z 2: rozwiązane", result.text.toString())

        // The account shows the points the server gave for the quest.
        quests.userPanel.open()
        shows(quests, "Szybki quiz", "+10 pkt")

        // Reset here (as on another phone), the plays come back with the next sign-in.
        quests.tap(R.id.sign_out_button)
        intro.shown<RecyclerView>(R.id.recommended_quests_list).scrollToPosition(2)
        idle()
        click(intro, "Szybki quiz")
        val detail = open(AppActivity::class.java, nextActivity())
        detail.findViewById<ViewGroup>(R.id.info_layout).getChildAt(1).performClick()
        idle()
        detail.fragment<Fragment>("resetDialog").requireView().findViewById<View>(R.id.reset_button).performClick()
        until { detail.findViewById<TextView>(R.id.quest_progress).takeIf { it.text == "Nowa" } }
        detail.userPanel.open()
        detail.signIn("spacerowicz", "zielonypark")
        click(intro, "Szybki quiz")
        val reopened = open(AppActivity::class.java, nextActivity())
        until { reopened.findViewById<TextView>(R.id.quest_progress)?.takeIf { it.text == "Ukończona" } }
    }

    @Test
    fun aQuestWithFilesIsPlayedByHintsThroughQrPuzzleAndSkippedTasks() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        intro = StartedApp.start()
        click(intro, "Tajemnice parku")
        val detail = open(AppActivity::class.java, nextActivity())
        // The files of its puzzle first; then navigation to it by Google Maps.
        detail.tap(R.id.download_multimedia_button)
        until { detail.findViewById<View>(R.id.multimedia_required_layout).takeIf { !it.isShown } }
        detail.findViewById<ViewGroup>(R.id.info_layout).getChildAt(0).performClick()
        assertTrue(nextActivity().dataString!!.endsWith("destination=50.2871,18.9905"))
        detail.tap(R.id.action_button)
        var game = open(QuestGameActivity::class.java, nextActivity())
        // Turned, the game is built again in its screen.
        game = opened.last().recreate().get() as QuestGameActivity
        idle()

        fun hint() {
            game.tap(R.id.map_hint_button)
            game.confirm("mapHintDialog")
        }
        hint()
        game.confirm("startDialog")
        hint()
        hint()
        game.task(1).says("quest://success")
        game.taskAction("Dalej")
        game.task(2).says("quest://success")
        game.taskAction("Dalej")
        // All tasks of the game solved: letters of the password.
        game.confirm("passwordDialog")

        // Left for a while: the quest is among the started ones, and its detail continues it at its second game.
        game.onBackPressed()
        click(intro, "Gry terenowe")
        val quests = open(AppActivity::class.java, nextActivity())
        until { quests.findViewById<RecyclerView>(R.id.started_quests_list)?.takeIf { it.isShown && it.adapter?.itemCount == 1 } }
        shows(quests, "W trakcie")
        quests.tap(R.id.all_started_quests)
        until { quests.findViewById<RecyclerView>(R.id.quest_list)?.takeIf { it.childCount == 1 } }.getChildAt(0).performClick()
        idle()
        until { quests.findViewById<TextView>(R.id.quest_progress)?.takeIf { it.text == "W trakcie" } }
        assertEquals("Kontynuuj", quests.findViewById<TextView>(R.id.action_button).text.toString())
        quests.tap(R.id.action_button)
        game = open(QuestGameActivity::class.java, nextActivity())

        hint()
        hint()
        val qr = game.task(1)
        qr.says("quest://qr")
        runBlocking { game.qrListener.onQrLoaded("ZLY-KOD") }
        idle(2)
        shadowOf(qr).lastEvaluatedJavascriptCallback.onReceiveValue("null")
        game.taskAction("Dalej")
        game.task(2)
        game.taskAction("Pomiń")
        game.fragment<Fragment>("skipTaskDialog").requireView().findViewById<View>(R.id.yes).performClick()
        idle()
        // A task failed: no new letters, the next game.

        hint()
        hint()
        game.task(1)
        val grid = until { game.fragment<Fragment>("gameDialogTag").view?.findViewById<QuestDraggableGridView>(R.id.grid_view)?.takeIf { it.childCount == 9 } }
        for (place in 0 until 9) {
            grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            grid.layout(0, 0, 900, 900)
            val piece = grid.children.first { it.tag == place }
            val target = grid.getChildAt(place)
            if (piece == target) continue
            grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, piece.left + 50f, piece.top + 50f, 0))
            grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, target.left + 50f, target.top + 50f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
        game.taskAction("Dalej")
        game.confirm("passwordDialog")
        game.fragment<Fragment>("quest_end_dialog").requireView().findViewById<View>(R.id.close_button).performClick()
        idle()
        assertTrue(game.isFinishing)

        // Opened again: finished; reset, it is new again.
        click(intro, "Tajemnice parku")
        val again = open(AppActivity::class.java, nextActivity())
        until { again.findViewById<TextView>(R.id.quest_progress)?.takeIf { it.text == "Ukończona" } }
        again.findViewById<ViewGroup>(R.id.info_layout).getChildAt(1).performClick()
        idle()
        again.fragment<Fragment>("resetDialog").requireView().findViewById<View>(R.id.reset_button).performClick()
        until { again.findViewById<TextView>(R.id.quest_progress).takeIf { it.text == "Nowa" } }
    }

    @Test
    fun theUserPanelSignsUpInAndOutAndTheQuestAccountShowsTheServersRanking() {
        val quests = questHome()
        // An empty login is named by the server.
        quests.tap(R.id.sign_in)
        quests.signIn("", "zielonypark")
        assertEquals("Enter your login", until { quests.error(R.id.user_login_layout) })

        // Sign-up: the server's form errors, the rules page, then the account.
        quests.tap(R.id.to_sign_up_button)
        quests.type(R.id.user_login to "ab", R.id.password to "tajne", R.id.confirm_password to "tajne2", R.id.email to "zly-adres")
        quests.tap(R.id.sign_up_button)
        assertEquals("Login must have at least 3 characters", until { quests.error(R.id.user_login_layout) })
        assertEquals("Invalid e-mail address", quests.error(R.id.email_layout))
        quests.tap(R.id.rules)
        quests.tap(R.id.agree_button)
        until { quests.findViewById<CheckBox>(R.id.rules)?.takeIf { it.isChecked && it.isShown } }
        quests.type(R.id.user_login to "lesna_ola", R.id.password to "sekret1", R.id.confirm_password to "sekret1", R.id.email to "ola@example.com")
        quests.tap(R.id.sign_up_button)
        assertEquals("lesna_ola", quests.shown<TextView>(R.id.username_value).text.toString())
        quests.tap(R.id.sign_out_button)
        quests.shown<View>(R.id.sign_in_button)

        // The seeded player: the account's points history, the quest widget, profile with levels, ranking.
        quests.signIn("spacerowicz", "zielonypark")
        until { quests.findViewById<RecyclerView>(R.id.points_history)?.takeIf { it.childCount == 2 } }
        quests.userPanel.close()
        assertEquals("spacerowicz", quests.shown<TextView>(R.id.user_name).text.toString())
        quests.tap(R.id.my_profile)
        quests.shown<View>(R.id.profile_content_layout)
        quests.tap(R.id.level_list_see_more_button)
        until { quests.findViewById<RecyclerView>(R.id.level_list)?.takeIf { it.childCount == 3 } }
        shows(quests, "Turysta", "Odkrywca", "Strażnik parku")
        quests.onBackPressed()
        quests.onBackPressed()
        idle()
        quests.tap(R.id.full_ranking)
        quests.shown<RecyclerView>(R.id.ranking_list)
    }
}
