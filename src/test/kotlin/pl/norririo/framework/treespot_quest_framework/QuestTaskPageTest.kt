package pl.norririo.framework.treespot_quest_framework

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import java.io.File
import org.junit.After
import org.koin.core.context.stopKoin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.treespot_quest_framework.binder.BaseQuestTaskBinder
import pl.norririo.framework.treespot_quest_framework.client.WebViewCallback
import pl.norririo.framework.treespot_quest_framework.custom_fragment.puzzle.PuzzleFragment
import pl.norririo.framework.treespot_quest_framework.custom_fragment.puzzle.QuestDraggableGridView
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogInfo
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogType
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskType
import pl.norririo.framework.treespot_quest_framework.resourcesReader.QuestAssetsReader

/** A task shown as the task fragment shows it, and the dialogs of the play. */
@RunWith(RobolectricTestRunner::class)
@Config(application = QuestTestApplication::class)
class QuestTaskPageTest {
    /**
     * One activity for each test, taken through its lifecycle by setup().
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * The quest file provider's directory: the assets reader copies the page files into it and the
     * test writes the task photo there.
     */
    private val questFiles = File(TreespotApplication.fileSettings.getFileProvider(FileType.QUEST).path)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun puzzleTaskShowsItsPageAndItsPiecesAndReportsTheSolvedPuzzle() {
        QuestAssetsReader.load(RuntimeEnvironment.getApplication(), File("quest_resources"))
        // Right after loading, the directory holds just the two scripts and the stylesheet, before
        // the photo is added.
        assertEquals(setOf("jquery.js", "quest.js", "quest.css"), questFiles.list()!!.toSet())
        // The photo is written as 5.jpg, after the task's id, while the attachment reads
        // puzzle-5.jpg; the page is expected to name 5.jpg.
        File(questFiles, "5.jpg").outputStream().use { Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        activity.setContentView(R.layout.fragment_quest_task)
        val callbacks = mutableListOf<WebViewCallback>()
        // A 3 by 3 puzzle, hence the 9 pieces moved below.
        val task = QuestTask(5, type = QuestTaskType.Puzzle, text = "Ułóż zdjęcie", attachment = "puzzle-5.jpg", data = "{\"rows\":3,\"columns\":3}")

        // Callbacks are kept in the order reported: the two links first, the puzzle's success
        // last.
        BaseQuestTaskBinder(activity.findViewById(android.R.id.content), activity, activity.supportFragmentManager).bind(task) { callbacks += it }
        idle()

        val webView = activity.findViewById<WebView>(R.id.quest_task_web_view)
        // The base URL is the quest directory, so the page's ./jquery.js and ./quest.js are the
        // copied files.
        val page = shadowOf(webView).lastLoadDataWithBaseURL
        assertEquals("file://$questFiles/", page.baseUrl)
        listOf("<script src='./jquery.js'>", "<script src='./quest.js'>", "Quest.type = 6", "Quest.photo_name = \"5.jpg\"", "Quest.data ={\"rows\":3,\"columns\":3}")
            .forEach { assertTrue(it, page.data.contains(it)) }
        // The page answers through quest:// links.
        val client = shadowOf(webView).webViewClient
        assertTrue(client.shouldOverrideUrlLoading(webView, "quest://prompt?2"))
        assertTrue(client.shouldOverrideUrlLoading(webView, "quest://qr"))
        // Any other link gives false and is left to the WebView to load.
        assertEquals(false, client.shouldOverrideUrlLoading(webView, "https://park-guide.example/"))
        assertEquals(2, (callbacks[0] as WebViewCallback.PromptCallback).index)
        assertTrue(callbacks[1] is WebViewCallback.QrCallback)

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.quest_task_fragment_container) is PuzzleFragment)
        val grid = activity.findViewById<QuestDraggableGridView>(R.id.grid_view)
        // A 300 px square layout gives the cells positions to drag between.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        grid.layout(0, 0, 300, 300)
        // Each piece dragged onto the place of its part of the photo.
        for (place in 0 until 9) {
            // A piece's tag is the place it belongs to; it is looked up again each round because
            // drags reorder the children.
            val piece = (0 until 9).map { grid.getChildAt(it) }.first { it.tag == place }
            if (grid.indexOfChild(piece) != place) {
                // Laid out again before each drag so the children's positions follow their current
                // order.
                grid.layout(0, 0, 300, 300)
                drag(grid, piece, grid.getChildAt(place))
            }
        }
        assertTrue(callbacks.last() is WebViewCallback.SuccessCallback)
        // The solved grid stops taking touches.
        assertEquals(false, grid.isEnabled)
    }

    private fun drag(grid: View, from: View, to: View) {
        val time = SystemClock.uptimeMillis()
        // Down 5 px inside the piece, up 5 px inside the target cell, with the same time and no
        // move events between.
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from.left + 5f, from.top + 5f, 0))
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, to.left + 5f, to.top + 5f, 0))
    }

    @Test
    fun passwordDialogShowsTheNewLettersInGreen() {
        var confirmed = 0
        // New password KLO_, old password KL.
        val dialog = DialogManager.init(DialogInfo(id = DialogType.PASSWORD("KLO_", "KL"), title = R.string.hint, positiveText = R.string.yes))
        dialog.show(activity.supportFragmentManager, "password")
        idle()
        dialog.setLeftButtonListener { confirmed++ }

        val text = dialog.requireView().findViewById<TextView>(R.id.text).text as Spanned
        assertEquals("KLO_", text.toString())
        // Positions 0 and 1, present in the old KL, are gray; 2 and 3, the underscore too, are
        // green.
        assertEquals(listOf(Color.GRAY, Color.GRAY, Color.GREEN, Color.GREEN),
            (0 until 4).map { text.getSpans(it, it + 1, ForegroundColorSpan::class.java).single().foregroundColor })
        dialog.requireView().findViewById<View>(R.id.left_button).performClick()
        idle()
        assertEquals(1, confirmed)
    }
}
