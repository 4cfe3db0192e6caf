/*
 * Binds a quest task to a layout. bind loads the task's page from QuestHtmlFactory into the web
 * view with JavaScript and file access on, and with a base URL at the quest file directory so
 * relative files such as ./quest.css resolve there. Links caught by QuestWebViewClient reach the
 * callback. bindTaskFragment then shows a PuzzleFragment or PanoramaFragment below the page for
 * those task types, turning their Boolean result into a success or fail callback; for other types
 * it hides and clears the container.
 */
package pl.norririo.framework.treespot_quest_framework.binder

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.FragmentManager
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.client.QuestWebViewClient
import pl.norririo.framework.treespot_quest_framework.client.WebViewCallback
import pl.norririo.framework.treespot_quest_framework.custom_fragment.panorama.PanoramaFragment
import pl.norririo.framework.treespot_quest_framework.custom_fragment.puzzle.PuzzleFragment
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskType
import pl.norririo.framework.treespot_quest_framework.extensions.putQuestTask
import pl.norririo.framework.treespot_quest_framework.factory.QuestHtmlFactory

/**
 * Shows a task: its page (QuestHtmlFactory, run by quest.js from the quest files) in the task's web
 * view, whose quest:// links come back through the callback. A puzzle is laid out below the page
 * by PuzzleFragment, a place to find by PanoramaFragment; their result comes back the same way.
 */
open class BaseQuestTaskBinder(
    private val view: View,
    private val context: Context,
    private val fragmentManager: FragmentManager
) {
    /**
     * Looked up once at construction, so view must already contain quest_task_web_view.
     */
    private val webView: WebView = view.findViewById(R.id.quest_task_web_view)

    @SuppressLint("SetJavaScriptEnabled")
    fun bind(questTask: QuestTask, callback: (WebViewCallback) -> Unit) {
        webView.settings.javaScriptEnabled = true
        webView.settings.allowFileAccess = true
        // A new client is set on every bind, so the callback of the latest bind is the one that
        // receives the page's links.
        webView.webViewClient = QuestWebViewClient(callback)
        val questFiles = TreespotApplication.fileSettings.getFileProvider(FileType.QUEST).path
        // The base URL ends with a slash so that relative paths in the page resolve inside the
        // quest directory.
        webView.loadDataWithBaseURL(
            "file://$questFiles/",
            QuestHtmlFactory().prepareQuestTaskHtml(context, CSS_FILE, questTask),
            "text/html", "UTF-8", null
        )
        bindTaskFragment(questTask, callback)
    }

    private fun bindTaskFragment(questTask: QuestTask, callback: (WebViewCallback) -> Unit) {
        // Maps the fragment's Boolean: true becomes SuccessCallback and false becomes
        // FailCallback, the same callbacks the page sends.
        val result: (Boolean) -> Unit = { solved ->
            callback(if (solved) WebViewCallback.SuccessCallback() else WebViewCallback.FailCallback())
        }
        val fragment = when (questTask.type) {
            QuestTaskType.Puzzle -> PuzzleFragment().apply { puzzleCallback = result }
            QuestTaskType.FindPlace -> PanoramaFragment().apply { panoramaCallback = result }
            else -> null
        }
        val container = view.findViewById<View>(R.id.quest_task_fragment_container)
        // The container is hidden for every task type other than Puzzle and FindPlace.
        container.visibility = if (fragment == null) View.GONE else View.VISIBLE
        val transaction = fragmentManager.beginTransaction()
        if (fragment != null) {
            fragment.arguments = Bundle().apply { putQuestTask(questTask) }
            transaction.replace(R.id.quest_task_fragment_container, fragment)
        } else {
            // Without this removal, the fragment of an earlier task would stay in the container
            // when the view is rebound to a task that needs none.
            fragmentManager.findFragmentById(R.id.quest_task_fragment_container)?.let { transaction.remove(it) }
        }
        // commitAllowingStateLoss lets the commit run even after the host's state was saved; the
        // change may then be lost if that state is restored.
        transaction.commitAllowingStateLoss()
    }

    private companion object {
        /**
         * Relative to the base URL, so it names quest.css in the quest files.
         */
        const val CSS_FILE = "./quest.css"
    }
}
