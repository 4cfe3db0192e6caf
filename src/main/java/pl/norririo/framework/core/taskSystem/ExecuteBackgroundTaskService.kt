package pl.norririo.framework.core.taskSystem

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.extensions.checkInternetConnection
import pl.norririo.framework.core.extensions.getServiceTaskWeight
import pl.norririo.library.mvvm.architecture.error.NoInternetException
import pl.norririo.library.mvvm.architecture.error.RequestFailure

/**
 * Runs the tasks named in the start extras (ServiceTask keys with weights), the heaviest first.
 * Tasks asked for while others run join the queue. The queue is kept on the main thread; the tasks
 * themselves run on the IO dispatcher, one after another.
 */
abstract class ExecuteBackgroundTaskService : LifecycleService() {

    private val queue = mutableListOf<Pair<BackgroundTask, Int>>()
    private val runningTasks = mutableSetOf<BackgroundTask>()
    private val failedTasks = mutableListOf<BackgroundTask>()
    private var execution: Job? = null

    /**
     * The tasks this service can run for [extras]; only those whose key has a weight there are run.
     */
    abstract fun getBackgroundTasks(extras: Bundle): List<BackgroundTask>

    open fun getEmitter(): TaskEmitter = TaskEmitter.BackgroundTaskEmitter

    /**
     * Needs no Context, as it is read while the service is constructed.
     */
    fun getErrorTask(): TaskState = TaskState(
        message = "Wystąpił błąd podczas synchronizacji",
        showCancelButton = false
    )

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        val extras = intent?.extras ?: return START_NOT_STICKY
        enqueue(getBackgroundTasks(extras), extras)
        if (execution?.isActive != true) {
            execution = lifecycleScope.launch { executeQueue() }
        }
        return START_NOT_STICKY
    }

    private fun enqueue(tasks: List<BackgroundTask>, extras: Bundle) {
        val busy = execution?.isActive == true
        tasks.map { it to extras.getServiceTaskWeight(it.serviceTask) }
            .filter { (_, weight) -> weight > 0 }
            .sortedByDescending { (_, weight) -> weight }
            .forEach { entry ->
                val task = entry.first
                val key = task.serviceTask.key
                if (task.singleServiceAllowed && queue.any { it.first.serviceTask.key == key }) return@forEach
                if (task.singleServiceAllowedTrueIfServiceRunning && runningTasks.any { it.serviceTask.key == key }) return@forEach
                val index = if (busy && task.singleServiceAllowedTrueIfServiceRunningHighestPriority) 0
                else queue.indexOfFirst { it.second < entry.second }.takeIf { it >= 0 } ?: queue.size
                queue.add(index, entry)
            }
        ServiceLogger.logTasks(queue.map { it.first })
    }

    private suspend fun executeQueue() {
        failedTasks.clear()
        val parallel = mutableListOf<Job>()
        var broken = false
        while (!broken && queue.isNotEmpty()) {
            val task = queue.removeAt(0).first
            if (task.executeSequence) broken = !runTask(task)
            else parallel += lifecycleScope.launch { runTask(task) }
            // Tasks asked for while the parallel ones finish still run in this pass.
            if (queue.isEmpty()) parallel.joinAll()
        }
        parallel.joinAll()
        val unfinished = failedTasks + queue.map { it.first }
        queue.clear()
        if (unfinished.isEmpty()) {
            stopTaskService()
        } else {
            getEmitter().serviceStateRelay.pushToRelay(TaskServiceState.IDLE)
            onSomeTasksFailed(unfinished)
        }
    }

    /**
     * Runs [task]; false when it failed and the tasks after it must not run.
     */
    private suspend fun runTask(task: BackgroundTask): Boolean {
        val emitter = getEmitter()
        ServiceLogger.log("Executing $task")
        runningTasks += task
        emitter.serviceStateRelay.pushToRelay(TaskServiceState.WORKING(task.serviceTask))
        return try {
            if (task.needsInternetConnection && !checkInternetConnection()) throw NoInternetException()
            withContext(DispatcherProvider.IO) {
                task.execute(emitter::pushTaskState, emitter.serviceStateRelay::pushToRelay)
            }
            true
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            ServiceLogger.logError(t, "$task failed")
            failedTasks += task
            if (task.isUserFriendly) takeCareOfError(task, t) else reportError(task, t)
        } finally {
            runningTasks -= task
        }
    }

    /**
     * Handles the failure of [task]; returns whether the tasks after it still run.
     */
    open fun takeCareOfError(task: BackgroundTask, throwable: Throwable): Boolean =
        reportError(task, throwable)

    private fun reportError(task: BackgroundTask, throwable: Throwable): Boolean {
        getEmitter().serviceStateRelay.pushToRelay(TaskServiceState.ERROR(RequestFailure(throwable)))
        return !task.breakExecutionIfFails
    }

    /**
     * Called after a run that left [unfinishedTasks]: the failed ones, and those a breaking failure
     * kept from running, in their order.
     */
    open fun onSomeTasksFailed(unfinishedTasks: List<BackgroundTask>) {
        ServiceLogger.log("Unfinished tasks:")
        ServiceLogger.logTasks(unfinishedTasks)
    }

    /**
     * Drops the queue, interrupts the running tasks and stops the service.
     */
    open fun stopTaskService() {
        queue.clear()
        runningTasks.forEach { it.interrupt() }
        execution?.cancel()
        execution = null
        getEmitter().serviceStateRelay.pushToRelay(TaskServiceState.IDLE)
        stopSelf()
    }
}
