/*
 * Runs NotificationExecuteBackgroundTaskService through a test subclass and records what it does:
 * RecordingTask logs each run, and the shared TaskEmitter's task states and service states are
 * collected. Each test sets TestTaskService.tasks, starts the service with task weights in the
 * intent extras and waits until the service reports IDLE. The tests cover order by weight, tasks
 * left out of the extras, breaking and non-breaking failures with a retry, a missing network, the
 * flags a task maps to its state, and cancelling.
 */
package pl.norririo.framework.core.taskSystem

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import androidx.core.app.NotificationCompat
import org.robolectric.RuntimeEnvironment
import io.reactivex.disposables.CompositeDisposable
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import pl.norririo.framework.core.R
import pl.norririo.framework.core.extensions.getServiceTaskWeight
import pl.norririo.framework.core.extensions.putServiceTask

/**
 * Three task keys for the tests; all are of TaskType.DATABASE and are parcelled by enum name.
 */
enum class TestTask(override val key: String) : ServiceTask {
    FIRST("first"), SECOND("second"), THIRD("third");

    override val type get() = TaskType.DATABASE
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)
}

/**
 * Logs its run and reports one state; throws while [failures] are left.
 */
class RecordingTask(
    task: ServiceTask,
    private val log: MutableList<String>,
    private var failures: Int = 0,
    breaks: Boolean = false,
    needsInternet: Boolean = false
) : BackgroundTask(task, breakExecutionIfFails = breaks, needsInternetConnection = needsInternet) {
    /**
     * failures-- > 0 compares before decrementing: with failures = 1 the first run throws and the
     * next reports "<key> done" at progress 100.
     */
    override suspend fun doExecute(receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit) {
        log += serviceTask.key
        if (failures-- > 0) throw IOException("server down")
        receiver(TaskState("${serviceTask.key} done", progress = 100))
    }
}

class TestTaskService : NotificationExecuteBackgroundTaskService() {
    /**
     * Each notification is built on the channel id passed in, with the error icon as its small
     * icon.
     */
    override val notificationProvider: (String) -> NotificationCompat.Builder =
        { NotificationCompat.Builder(this, it).setSmallIcon(R.drawable.ic_error) }
    /**
     * The id the retry test reads the notification by.
     */
    override val UPDATE_NOTIFICATION_ID = 7
    override val channelName = "Synchronizacja"

    /**
     * Returns every task set by the test, whatever the extras hold; which of them run is decided
     * from the weights in the extras.
     */
    override fun getBackgroundTasks(extras: Bundle) = tasks

    companion object {
        /**
         * Kept in the companion so a test can set it before the service is built.
         */
        var tasks: List<BackgroundTask> = emptyList()
    }
}

@RunWith(RobolectricTestRunner::class)
class BackgroundTaskServiceTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val emitter = TaskEmitter.BackgroundTaskEmitter
    private val log = mutableListOf<String>()
    private val states = mutableListOf<TaskState>()
    private val serviceStates = mutableListOf<TaskServiceState>()
    /**
     * Holds both subscriptions; they are cleared after each test because the emitter is shared
     * across tests.
     */
    private val disposables = CompositeDisposable()

    @Before
    fun observe() {
        disposables.add(emitter.emitter.subscribe { states += it })
        // skip(1) drops the first value the relay delivers.
        disposables.add(emitter.serviceStateRelay.observable.skip(1).subscribe { serviceStates += it })
    }

    @After
    fun dispose() = disposables.clear()

    private fun start(vararg weights: Pair<TestTask, Int>): ServiceController<TestTaskService> {
        // One extras entry per task, with its weight.
        val extras = Bundle().apply { weights.forEach { (task, weight) -> putServiceTask(task, weight) } }
        return runService(Robolectric.buildService(TestTaskService::class.java).create(), Intent().putExtras(extras))
    }

    private fun runService(controller: ServiceController<TestTaskService>, intent: Intent): ServiceController<TestTaskService> {
        // The IDLE count before the run; one more IDLE marks the end of this run.
        val runs = serviceStates.count { it == TaskServiceState.IDLE }
        controller.withIntent(intent).startCommand(0, 1)
        val end = System.currentTimeMillis() + 5000
        // Pumps the main looper, sleeping 2 ms between rounds, until one more IDLE arrives or 5 s
        // pass.
        while (serviceStates.count { it == TaskServiceState.IDLE } == runs) {
            check(System.currentTimeMillis() < end) { "The tasks did not finish" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(2)
        }
        // A last idle delivers anything the finished run posted.
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    @Test
    fun tasksRunHeaviestFirstAndTheirStatesAreEmitted() {
        TestTaskService.tasks = TestTask.values().map { RecordingTask(it, log) }
        // Weights 10, 30 and 20 give the order SECOND (30), THIRD (20), FIRST (10).
        val service = start(TestTask.FIRST to 10, TestTask.SECOND to 30, TestTask.THIRD to 20).get()

        assertEquals(listOf("second", "third", "first"), log)
        assertEquals(listOf("second done", "third done", "first done"), states.map { it.message })
        assertEquals(
            listOf("second", "third", "first"),
            serviceStates.filterIsInstance<TaskServiceState.WORKING>().map { it.serviceTask.key }
        )
        // The service stops itself after the last task.
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun tasksWithoutWeightInTheExtrasDoNotRun() {
        TestTaskService.tasks = TestTask.values().map { RecordingTask(it, log) }
        // Three tasks are provided, but only THIRD has a weight.
        start(TestTask.THIRD to 1)
        assertEquals(listOf("third"), log)
    }

    @Test
    fun breakingFailureOffersRetryThatRerunsUnfinishedTasksInOrder() {
        // FIRST fails once and breaks execution; SECOND would run after it.
        TestTaskService.tasks = listOf(
            RecordingTask(TestTask.FIRST, log, failures = 1, breaks = true),
            RecordingTask(TestTask.SECOND, log)
        )
        val controller = start(TestTask.FIRST to 20, TestTask.SECOND to 10)

        // Execution stops at the failure, so SECOND never runs.
        assertEquals(listOf("first"), log)
        // The last task state is the one getErrorTask gives.
        assertEquals(controller.get().getErrorTask().message, states.last().message)
        assertTrue(serviceStates.any { it is TaskServiceState.ERROR })
        // The service has not stopped itself after the breaking failure.
        assertFalse(shadowOf(controller.get()).isStoppedBySelf)

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification 7 holds a retry action titled with R.string.try_again; its saved intent
        // starts the service again.
        val retry = shadowOf(manager).getNotification(7).actions
            .single { it.title == context.getString(R.string.try_again) }
        val retryIntent = shadowOf(retry.actionIntent).savedIntent
        retryIntent.extras!!.run {
            // Unfinished tasks are weighted again in their former order, FIRST 2 and SECOND 1,
            // with a RETRY entry added.
            assertEquals(2, getServiceTaskWeight(TestTask.FIRST))
            assertEquals(1, getServiceTaskWeight(TestTask.SECOND))
            assertEquals(1, getServiceTaskWeight(ServiceTaskConstants.RETRY))
        }

        states.clear()
        // The same controller is started again with the retry intent.
        runService(controller, retryIntent)
        // FIRST runs again, now without failing, and then SECOND.
        assertEquals(listOf("first", "first", "second"), log)
        // A retry run opens with the task_retrying state.
        assertEquals(context.getString(R.string.task_retrying), states.first().message)
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
    }

    @Test
    fun failureThatDoesNotBreakLetsTheRestRunAndStops() {
        // FIRST fails once but does not break execution.
        TestTaskService.tasks = listOf(RecordingTask(TestTask.FIRST, log, failures = 1), RecordingTask(TestTask.SECOND, log))
        val service = start(TestTask.FIRST to 2, TestTask.SECOND to 1).get()

        assertEquals(listOf("first", "second"), log)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun taskNeedingInternetFailsWithoutConnection() {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        TestTaskService.tasks = listOf(RecordingTask(TestTask.FIRST, log, needsInternet = true))
        start(TestTask.FIRST to 1)

        // The task is not executed at all.
        assertEquals(emptyList<String>(), log)
        assertEquals(context.getString(R.string.task_no_internet), states.single().message)
        // The single ERROR state is flagged as a missing connection.
        assertTrue(serviceStates.filterIsInstance<TaskServiceState.ERROR>().single().value.noInternetConnection)
    }

    @Test
    fun taskFlagsShapeItsStates() {
        // canBeCancelled and showOnNotification are both false; execute is called directly,
        // without the service.
        val quiet = object : BackgroundTask(TestTask.FIRST, canBeCancelled = false, showOnNotification = false) {
            override suspend fun doExecute(receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit) =
                receiver(TaskState("working"))
        }
        runBlocking { quiet.execute({ states += it }, {}) }
        // The test expects these flags to turn off the cancel button and the progress bar in the
        // state.
        assertFalse(states.single().showCancelButton)
        assertFalse(states.single().showInProgressBar)
    }

    @Test
    fun cancelStopsTheService() {
        TestTaskService.tasks = emptyList()
        val controller = Robolectric.buildService(TestTaskService::class.java).create()
        // CANCEL is put without a weight.
        controller.withIntent(Intent().putExtras(Bundle().apply { putServiceTask(ServiceTaskConstants.CANCEL) })).startCommand(0, 1)
        // The stop happens within startCommand, so no waiting is needed.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
    }
}
