/*
 * Runs one quest game inside a fragment and turns task events into game progress. A GameManager
 * kept in the GameViewModel supplies the current task, its result, the game state and the game's
 * end as Rx streams, and this fragment binds each emission to the embedded quest task fragment and
 * to gameBinder. Callbacks from the task's web page, QR scans, AR chest clicks, the skip dialog
 * and activity results all end in setCurrentTaskResult or moveToNextTask on that manager.
 * Subclasses create the game, run QR and AR screens and handle the game's end.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo

import pl.norririo.framework.core.extensions.startWithBundle
import pl.norririo.framework.core_treespot_framework.baseFragment.AbstractPostFragment
import pl.norririo.framework.core_treespot_framework.baseFragment.BaseFragmentTransmitter
import pl.norririo.framework.core_treespot_framework.you_tube.YouTubeActivity
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.ar.ChestQuestResult
import pl.norririo.framework.treespot_quest_framework.ar.ChestQuestResultTransmitter
import pl.norririo.framework.treespot_quest_framework.binder.quiz.BaseQuizGameBinder
import pl.norririo.framework.treespot_quest_framework.client.WebViewCallback
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.questTask.AbstractQuestTaskFragment
import pl.norririo.framework.treespot_quest_framework.dialog.SkipTaskDialog
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.extensions.getGame
import pl.norririo.framework.treespot_quest_framework.extensions.putQuestTask
import pl.norririo.framework.treespot_quest_framework.qr.QrQuestResultTransmitter
import pl.norririo.framework.treespot_quest_framework.qr.QrResult
import pl.norririo.library.android_utils_library.putURL
import pl.norririo.library.android_utils_library.trimBackslashSigns
import pl.norririo.library.view_utils_library.onClick

abstract class AbstractGameFragment : AbstractPostFragment() {
	abstract val questTaskFragment: AbstractQuestTaskFragment
	abstract val gameViewModel: GameViewModel
	abstract val gameBinder: BaseQuizGameBinder
	/**
	 * Tag under which the skip dialog is added to childFragmentManager.
	 */
	private val skipTaskDialog = "skipTaskDialog"

	var gameFinishedListener: (() -> Unit)? = null

	abstract fun initializeGame(questGame: QuestGame)
	abstract fun onGameFinished(questPlayGame: QuestPlayGame, questGame: QuestGame)
	abstract fun runQrCodeTask()
	abstract fun runArTask(bundle: Bundle)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// The task fragment is placed in the container on every view creation, so each observer
		// below can call it.
		childFragmentManager.beginTransaction().replace(R.id.fragment_container, questTaskFragment).commit()

		when {
			// Only on a fresh start is the game read from the arguments, and the subclass gets it
			// through initializeGame.
			savedInstanceState == null -> {
				if (arguments != null) {
					arguments?.getGame()?.let {
						initializeGame(it)
					}
				}
			}
			else -> {
				// After recreation the manager held by the view model is wired to this new view
				// again. onGameManagerReady also calls startGame, and the result is then reset to
				// NORMAL.
				gameViewModel.gameManager?.let { gameManager ->
					onGameManagerReady(gameManager)
				}

				gameViewModel.gameManager?.setCurrentTaskResult(TaskResult.NORMAL)
			}
		}
	}

	protected fun observeCurrentTask(gameManager: GameManager) {
		compositeDisposable.add(
			gameManager
				.observeCurrentTask()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({ task ->
					@Suppress("UNCHECKED_CAST")
					val onViewCreatedTransmitter = questTaskFragment.onViewCreatedTransmitter as BaseFragmentTransmitter<AbstractPostFragment>
					// Loading is wrapped in a lambda so it can either run now or be queued on the
					// task fragment's transmitter.
					val loadTask: AbstractQuestTaskFragment.() -> Unit = { onQuestTaskLoaded(task) }
					val fragment = onViewCreatedTransmitter.fragment
					if (fragment is AbstractQuestTaskFragment) {
						// Deferred until the task fragment's view has been created
						if (!onViewCreatedTransmitter.methodExecuted) {
							@Suppress("UNCHECKED_CAST")
							onViewCreatedTransmitter.fragmentRunnables.add(loadTask as AbstractPostFragment.() -> Unit)
						} else {
							// The task fragment's view already exists, so the task loads at once.
							fragment.loadTask()
						}
					}
				}, { throw it })
		)

		compositeDisposable.add(
			gameManager
				.observeCurrentTaskResult()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({ taskResult ->
					gameBinder.bindActionButton(taskResult)

					// A new click handler is set on every emission, so the button always acts on
					// the latest taskResult.
					view?.findViewById<View>(R.id.action_button)!!.onClick {
						when (taskResult) {
							TaskResult.NORMAL -> {
								// A NORMAL result means the task is unfinished, so the dialog asks
								// about skipping. onAttachFragment supplies the action that skips
								// the task.
								SkipTaskDialog().show(childFragmentManager, skipTaskDialog)
							}
							TaskResult.SUCCESS -> {
								gameManager.moveToNextTask(taskResult)
							}
							TaskResult.FAIL -> {
								gameManager.moveToNextTask(taskResult)
							}
							else -> {
							}
						}
					}
				}, { throw it })
		)
	}

	/**
	 * All subscriptions and the web view callback are set up before startGame, so whatever
	 * startGame emits reaches observers that are already attached.
	 */
	protected fun onGameManagerReady(gameManager: GameManager) {
		observeCurrentTask(gameManager)
		observeGame(gameManager)

		prepareWebViewCallback(gameManager)

		gameManager.startGame()
	}

	protected fun observeGame(gameManager: GameManager) {
		compositeDisposable.add(
			gameManager
				.observeGame()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({ game ->
					gameBinder.bindGame(game)
				}, { throw it })
		)

		compositeDisposable.add(
			gameManager
				.observeOnGameFinished()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({
					// The manager passes the finished play state, and the fragment adds its own
					// questGame.
					onGameFinished(it, gameManager.questGame)
				}, { throw it })
		)
	}

	protected fun prepareWebViewCallback(gameManager: GameManager) {
		// Maps each kind of callback from the task's web page to an action on the game manager.
		questTaskFragment.webViewCallback = { callback ->
			when (callback) {
				is WebViewCallback.SuccessCallback -> {
					// The page's answers are stored on the current task, then the page is told to
					// finalize. The result is set without waiting for either script to return.
					questTaskFragment.evaluateJavascript("Quest.answers()") {
						gameManager.questGame.currentTask?.answers = it.split(*charArrayOf()).map { it.trimBackslashSigns() }.toTypedArray()
					}
					questTaskFragment.evaluateJavascript("Quest.finalize()") {
					}

					gameManager.setCurrentTaskResult(TaskResult.SUCCESS)
				}
				is WebViewCallback.FailCallback -> {
					questTaskFragment.evaluateJavascript("Quest.answers()") {
						gameManager.questGame.currentTask?.answers = it.split(*charArrayOf()).map { it.trimBackslashSigns() }.toTypedArray()
					}
					questTaskFragment.evaluateJavascript("Quest.finalize()") {
					}

					gameManager.setCurrentTaskResult(TaskResult.FAIL)
				}
				is WebViewCallback.PromptCallback -> {
				}
				is WebViewCallback.YouTubeCallback -> {
					// Opens the current task's attachment as a URL in YouTubeActivity.
					context?.startWithBundle(Bundle().putURL(gameManager.questGame.currentTask?.attachment ?: ""), YouTubeActivity::class.java)
				}
				is WebViewCallback.QrCallback -> {
					// The subclass opens the scanner, and the scan result arrives through
					// QrQuestResultTransmitter.
					runQrCodeTask()

					QrQuestResultTransmitter.observeQrQuestResult()
						.subscribe({
							when (it) {
								is QrResult.Success -> {
									// Only the current task's next emission is taken (take(1)). A
									// scan counts as SUCCESS only when its url equals that task's
									// qrCode, for example any other scanned url gives FAIL.
									gameViewModel.gameManager?.observeCurrentTask()?.observeOn(AndroidSchedulers.mainThread())?.take(1)?.subscribe({ task ->
										if (task.qrCode == it.url) {
											gameViewModel.gameManager?.let { gameManager ->
												questTaskFragment.evaluateJavascript("Quest.onQRCodeScanResult(true)") {
													gameManager.setCurrentTaskResult(TaskResult.SUCCESS)
													// The transmitter is reset after the result is set,
													// so the same scan is not handled again.
													QrQuestResultTransmitter.reset()
												}
											}
										} else {
											gameViewModel.gameManager?.let { gameManager ->
												questTaskFragment.evaluateJavascript("Quest.onQRCodeScanResult(false)") {
													gameManager.setCurrentTaskResult(TaskResult.FAIL)
													QrQuestResultTransmitter.reset()
												}
											}
										}
									}, { throw it })
								}
								else -> {
								}
							}
						}, { throw it })
						.addTo(compositeDisposable)
				}
				is WebViewCallback.ArCallback -> {
					// One emission of the current task is packed into a Bundle and passed to the
					// subclass's AR screen.
					gameViewModel.gameManager?.observeCurrentTask()?.observeOn(AndroidSchedulers.mainThread())?.take(1)?.subscribe({ task ->
						runArTask(Bundle().apply { putQuestTask(task) })
					}, { throw it })?.addTo(compositeDisposable)
					ChestQuestResultTransmitter.observeChestQuestResult()
						.subscribe({
							when (it) {
								// A chest click plays a sound, tells the page that AR is resolved,
								// marks the task SUCCESS and resets the transmitter.
								ChestQuestResult.CLICKED -> {
									playSound()

									gameViewModel.gameManager?.let { gameManager ->
										questTaskFragment.evaluateJavascript("Quest.onARResolved()") {
											gameManager.setCurrentTaskResult(TaskResult.SUCCESS)
											ChestQuestResultTransmitter.reset()
										}
									}
								}
								else -> {
								}
							}
						}, { throw it }).addTo(compositeDisposable)
				}
			}
		}
	}

	private fun playSound() {
		// A new MediaPlayer is created for each call.
		MediaPlayer.create(requireContext(), R.raw.arrive).start()
	}

	override fun onAttachFragment(childFragment: Fragment) {
		super.onAttachFragment(childFragment)
		// Every attached SkipTaskDialog, including one restored after recreation, gets an action
		// that moves on with TaskResult.SKIPPED.
		if (childFragment is SkipTaskDialog) {
			childFragment.skipTask = {
				gameViewModel.gameManager?.moveToNextTask(TaskResult.SKIPPED)
			}
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Reads one emission of the current task and sets SUCCESS or FAIL from that task's data
		// field.
		gameViewModel.gameManager?.let { gameManager ->
			gameManager.observeCurrentTask().observeOn(AndroidSchedulers.mainThread()).take(1).subscribe({ task ->
				if (task.data == "") {
					gameManager.setCurrentTaskResult(TaskResult.SUCCESS)
				} else {
					gameManager.setCurrentTaskResult(TaskResult.FAIL)
				}
			}, { throw it })
		}
	}
}
