package pl.norririo.framework.core.taskSystem

/**
 * One piece of work of the background service. Tasks are written in several styles, so the flags
 * can be given by four sets of names: positionally (serviceTask, breakExecutionIfFails,
 * canBeCancelled, showOnNotification, needsInternetConnection), with the singleServiceAllowed
 * flags, as `type`/`isInternetNeeded`/`isRepeatEnabled`/`isCancelable`, or as
 * `id`/`isUserFriendly`/`includeNotification`/`executeSequence`.
 *
 * @param id the task's ServiceTask, read back as [serviceTask]
 * @param breakExecutionIfFails a failure stops the tasks after it and offers a retry
 * @param canBeCancelled the task's states may show the cancel button
 * @param showOnNotification the task's states are shown on the notification
 * @param needsInternetConnection without a connection the task fails at once with
 * NoInternetException
 * @param singleServiceAllowed a request for this task is dropped while the same task waits in the
 * queue
 * @param singleServiceAllowedTrueIfServiceRunning a request for this task is dropped while the
 * same task runs; otherwise it runs once more afterwards
 * @param singleServiceAllowedTrueIfServiceRunningHighestPriority a request that comes while the
 * service is busy goes to the head of the queue instead of its weight's place
 * @param isUserFriendly a failure is shown to the user; otherwise it is only reported as the
 * service's ERROR state
 * @param includeNotification the same as showOnNotification
 * @param executeSequence the task runs in turn with the others; otherwise it starts at once, next
 * to them
 */
abstract class BackgroundTask(
    id: ServiceTask,
    val breakExecutionIfFails: Boolean = false,
    val canBeCancelled: Boolean = true,
    showOnNotification: Boolean = true,
    val needsInternetConnection: Boolean = false,
    val singleServiceAllowed: Boolean = false,
    val singleServiceAllowedTrueIfServiceRunning: Boolean = false,
    val singleServiceAllowedTrueIfServiceRunningHighestPriority: Boolean = false,
    val isUserFriendly: Boolean = true,
    includeNotification: Boolean = showOnNotification,
    val executeSequence: Boolean = true,
) {
    constructor(
        type: ServiceTask,
        isInternetNeeded: Boolean,
        isRepeatEnabled: Boolean,
        isCancelable: Boolean
    ) : this(
        type,
        breakExecutionIfFails = isRepeatEnabled,
        canBeCancelled = isCancelable,
        needsInternetConnection = isInternetNeeded
    )

    val serviceTask: ServiceTask = id

    val showOnNotification: Boolean = includeNotification

    @Volatile
    private var interrupted = false

    /**
     * Runs the task. States go through the task's flags first: a task that cannot be cancelled
     * never shows the cancel button, and one kept off the notification leaves it unchanged.
     */
    open suspend fun execute(
        taskStateReceiver: (state: TaskState) -> Unit,
        errorReceiver: (error: TaskServiceState.ERROR) -> Unit
    ) {
        doExecute({ state ->
            taskStateReceiver(
                state.copy(
                    showInProgressBar = state.showInProgressBar && showOnNotification,
                    showCancelButton = state.showCancelButton && canBeCancelled
                )
            )
        }, errorReceiver)
    }

    abstract suspend fun doExecute(
        receiver: (TaskState) -> Unit,
        errorReceiver: (TaskServiceState.ERROR) -> Unit
    )

    /**
     * Set when the service is stopped; long loops check it between steps.
     */
    fun isInterrupted(): Boolean = interrupted

    fun interrupt() {
        interrupted = true
    }

    override fun toString() = "${this::class.java.simpleName}(${serviceTask.key})"
}
