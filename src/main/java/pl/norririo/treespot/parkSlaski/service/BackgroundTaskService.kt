package pl.norririo.treespot.parkSlaski.service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import org.koin.android.ext.android.getKoin
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.NotificationExecuteBackgroundTaskService
import pl.norririo.framework.core_treespot_framework.component.ApplicationComponents
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider
import pl.norririo.treespot.parkSlaski.R

/**
 * The application's background service: runs the guide's tasks (ServiceModule) and the
 * components' ones that its extras name, showing their progress in one notification.
 */
class BackgroundTaskService : NotificationExecuteBackgroundTaskService() {

    override val notificationProvider: (String) -> NotificationCompat.Builder = { channelId ->
        NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_notifications)
            .setContentTitle(getString(R.string.app_name))
    }

    override val UPDATE_NOTIFICATION_ID: Int = 1001

    override val channelName: String get() = getString(R.string.synchronization)

    override fun getBackgroundTasks(extras: Bundle): List<BackgroundTask> =
        extras.keySet().mapNotNull { key -> getKoin().getOrNull<BackgroundTask>(named(key)) { parametersOf(extras) } } +
            ApplicationComponents.components.flatMap { it.getBackgroundTasks(extras) }

    companion object {
        /**
         * Starts the synchronization of the application's start: the update tasks of every
         * database, with [extras] (e.g. of a push) passed along.
         */
        fun start(context: Context, extras: Bundle?) {
            val provider = GlobalContext.get().get<ServiceTaskProvider>()
            val tasks = Bundle(extras ?: Bundle())
            TreespotDatabase.values()
                .flatMap { provider.getServiceTasksForDatabase(it) }
                .forEach { (task, weight) -> tasks.putServiceTask(task, weight) }
            execute(context, tasks)
        }

        /**
         * Runs the tasks [extras] name with their weights.
         */
        fun execute(context: Context, extras: Bundle) {
            ContextCompat.startForegroundService(context, Intent(context, BackgroundTaskService::class.java).putExtras(extras))
        }
    }
}
