/*
 * Runs background tasks as a foreground service with one progress notification built from a
 * shared, lazily created builder. onStartCommand starts the foreground notification, handles
 * cancel and retry extras sent by the notification's buttons, and subscribes to the emitter. Each
 * emitted TaskState goes through onTaskChanged, which updates the progress, text and cancel
 * button. On failure, takeCareOfError pushes an error state, and onSomeTasksFailed either adds a
 * retry button or stops the service, which disposes the subscription and removes the notification.
 */
package pl.norririo.framework.core.taskSystem

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import io.reactivex.disposables.Disposable
import pl.norririo.framework.core.extensions.getServiceTaskWeight
import pl.norririo.library.android_utils_library.getNotificationManager
import pl.norririo.library.mvvm.architecture.error.NoInternetException

abstract class NotificationExecuteBackgroundTaskService : ExecuteBackgroundTaskService() {
    /**
     * At most one emitter subscription is held; setTaskDisposable disposes the previous one before
     * storing the next.
     */
    private var taskDisposable: Disposable? = null

    abstract val notificationProvider: (String) -> NotificationCompat.Builder

    open val BACKGROUND_CHANNEL_ID: String = "backgroundChannelId"

    abstract val UPDATE_NOTIFICATION_ID: Int

    abstract val channelName: String

    open val defaultErrorTask: TaskState = getErrorTask()

    /**
     * Created on first access, which also creates the channel; keeping one builder lets buttons
     * added earlier persist across updates.
     */
    private val builder: NotificationCompat.Builder by lazy {
        prepareNotification(notificationProvider(createChannelId()))
    }

    /**
     * onStartCommand resubscribes on every start with extras, so without disposing the old
     * subscription each state would be handled twice.
     */
    private fun setTaskDisposable(value: Disposable) {
        taskDisposable?.dispose()
        taskDisposable = value
    }

    private fun prepareNotification(builder: NotificationCompat.Builder): NotificationCompat.Builder {
        builder.setOnlyAlertOnce(true)
        // Below API 26 there are no channels, so low priority and silence are set on the builder
        // itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.priority = Notification.PRIORITY_LOW
            builder.setSound(null)
        }
        return builder
    }


    open fun onTaskChanged(task: TaskState, builder: NotificationCompat.Builder) {
        // States not shown in the progress bar leave the text, progress and buttons untouched.
        if (!task.showInProgressBar) return
        if (task.indeterminate) {
            // Indeterminate progress uses max 1 and progress 1; otherwise progress is out of 100,
            // so task.progress 40 shows 40%.
            builder.setProgress(1, 1, true)
        } else {
            builder.setProgress(100, task.progress, false)
        }
        if (task.showCancelButton) {
            createCancelButton(this, builder, thisIntent, UPDATE_NOTIFICATION_ID)
        } else {
            removeCancelButton(this, builder, thisIntent, UPDATE_NOTIFICATION_ID)
        }
        ServiceLogger.log("Updating message with ${task.message}")

        builder.setContentText(task.message)
        // Any throwable from posting is discarded, so it doesn't escape the subscriber.
        try {
            getNotificationManager(this).notify(UPDATE_NOTIFICATION_ID, builder.build())
        } catch (t: Throwable) {

        }
    }

    override fun onSomeTasksFailed(unfinishedTasks: List<BackgroundTask>) {
        super.onSomeTasksFailed(unfinishedTasks)

        // A retry button is offered only if some unfinished task has breakExecutionIfFails;
        // otherwise the service stops.
        val shouldRetry = unfinishedTasks.any { it.breakExecutionIfFails }
        if (shouldRetry) {
            ServiceLogger.log("Error. Creating retry button")
            createTryAgainButton(this, unfinishedTasks, builder, thisIntent, UPDATE_NOTIFICATION_ID)
        } else {
            stopTaskService()
        }
    }


    private fun createChannelId(): String {
        // Returns the same id on every API level, so the builder gets an id even where no channel
        // is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_LOW
            val channel = NotificationChannel(BACKGROUND_CHANNEL_ID, channelName, importance)
            channel.setSound(null, null)
            channel.enableVibration(false)
            channel.enableLights(false)
            channel.lightColor = Color.BLUE
            channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
        return BACKGROUND_CHANNEL_ID
    }


    /**
     * A fresh explicit intent for the concrete subclass on each access, so button intents restart
     * this same service.
     */
    private val thisIntent get() = Intent(this, this::class.java)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Without extras, the service doesn't go foreground or subscribe and just defers to the
        // superclass.
        val extras = intent?.extras ?: return super.onStartCommand(intent, flags, startId)
        startForeground(UPDATE_NOTIFICATION_ID, builder.build())

        extras.run {
            // A positive weight is treated as the flag being present; cancel is checked first and
            // returns before any resubscription.
            val cancelAction = getServiceTaskWeight(ServiceTaskConstants.CANCEL) > 0
            val retryAction = getServiceTaskWeight(ServiceTaskConstants.RETRY) > 0
            if (cancelAction) {
                stopTaskService()
                getNotificationManager(this@NotificationExecuteBackgroundTaskService).cancel(
                    UPDATE_NOTIFICATION_ID
                )
                return START_NOT_STICKY
            }
            if (retryAction) {
                // The retry state is pushed before resubscribing below.
                getEmitter().pushTaskState(TaskStateProvider.getRetryTask(this@NotificationExecuteBackgroundTaskService))
            }
        }

        setTaskDisposable(getEmitter().emitter
            .subscribe { task ->
                onTaskChanged(task, builder)
            })

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * The companion extends the helper so its protected button methods can be called unqualified;
     * it has no fields, so sharing it across instances holds no state.
     */
    companion object : NotificationCreatorHelper()


    override fun takeCareOfError(task: BackgroundTask, throwable: Throwable): Boolean {
        println("ERROR OCCURED IN SERVICE $throwable")
        /**
         * The no-internet state is used only when the task needs internet and the error is
         * NoInternetException; every other error pushes defaultErrorTask.
         */
        if (throwable is NoInternetException && task.needsInternetConnection) {
            this.getEmitter().pushTaskState(TaskStateProvider.noInternetErrorTask(this))
        } else {
            getEmitter().pushTaskState(defaultErrorTask)

        }
        return super.takeCareOfError(task, throwable)
    }

    override fun stopTaskService() {
        super.stopTaskService()
        taskDisposable?.dispose()
        // Passing true also removes the foreground notification.
        stopForeground(true)
    }

}
