/*
 * Loads a quest task when the base fragment supplies a task id, then, once the view exists,
 * subscribes to the view model's task stream. Each task passes through the
 * linkBeforeQuestTaskLoaded hook and is delivered on the main thread to onQuestTaskLoaded, which
 * binds it to the web view through the binder. An error anywhere in the chain ends the
 * subscription and forces a failure state. Subclasses supply the view model and the binder.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.questTask

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView

import io.reactivex.android.schedulers.AndroidSchedulers

import pl.norririo.framework.core_treespot_framework.baseFragment.AbstractPostFragment
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.binder.BaseQuestTaskBinder
import pl.norririo.framework.treespot_quest_framework.client.WebViewCallback
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.library.state.ResponseState

abstract class AbstractQuestTaskFragment: AbstractPostFragment() {

    abstract val questTaskViewModel : AbstractQuestTaskViewModel
    /**
     * Receives callbacks from the binder; while null, those callbacks are dropped.
     */
    var webViewCallback : ((WebViewCallback)->Unit)? = null

    override fun hasTaskId(taskId: Int, savedInstanceState: Bundle?) {
        super.hasTaskId(taskId, savedInstanceState)
        questTaskViewModel.loadQuestTask(taskId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // map comes before observeOn, so the hook runs on whichever thread the emitter delivers
        // on, not necessarily the main thread.
        compositeDisposable.add(questTaskViewModel.questTaskEmitter.map { linkBeforeQuestTaskLoaded(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    println("QUEST TASK LOADED ${it}")
                }
                .subscribe({ onQuestTaskLoaded(it) }, { onLinkBeforeQuestTaskLoadedError(it) }))
    }


    open fun onLinkBeforeQuestTaskLoadedError(it: Throwable) {
        forceActivityState(ResponseState.FAILURE(it.localizedMessage))
    }

    open fun linkBeforeQuestTaskLoaded(questGame: QuestTask): QuestTask = questGame

    open fun onQuestTaskLoaded(questTask: QuestTask) {
        // Requires the view to exist and contain quest_task_web_view, otherwise !! throws; binding
        // can repeat for every emitted task.
        view?.findViewById<WebView>(R.id.quest_task_web_view)!!.webChromeClient = WebChromeClient()
        questTaskBinder.bind(questTask) {
            webViewCallback?.invoke(it)
        }
    }


    fun evaluateJavascript(message: String, callback: (result: String) -> Unit) {
        // Same precondition as onQuestTaskLoaded; the callback gets WebView's result string.
        view?.findViewById<WebView>(R.id.quest_task_web_view)!!.evaluateJavascript(message) {
            callback.invoke(it)
        }
    }

    abstract val questTaskBinder : BaseQuestTaskBinder

}
