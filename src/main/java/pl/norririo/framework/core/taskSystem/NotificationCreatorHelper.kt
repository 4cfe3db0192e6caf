/*
 * Adds and removes action buttons on a notification builder that the caller owns and shares, and
 * reposts the notification under the given id after each change. Buttons are matched by their
 * title from string resources. Repeated calls therefore add each button at most once, and removal
 * finds the button without keeping a reference to it. Each button wraps a PendingIntent that
 * starts the same service again, with bundle extras marking a cancel or retry task, which the
 * service reads when the intent arrives.
 */
package pl.norririo.framework.core.taskSystem

import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import java.util.ConcurrentModificationException
import pl.norririo.framework.core.R
import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.library.android_utils_library.getNotificationManager

abstract class NotificationCreatorHelper {

    protected fun createCancelButton(
        service: LifecycleService,
        builder: NotificationCompat.Builder,
        intent: Intent,
        updateNotificationId: Int
    ) {
        // Skip when a Cancel-titled action is already present, so frequent progress updates don't
        // stack duplicate buttons.
        if (service.getString(R.string.cancel).let { cancel ->
                builder.mActions.any { it.title == cancel }
            }) return
        intent.putExtras(Bundle().apply {
            putServiceTask(ServiceTaskConstants.CANCEL)
        })
        // A time-based action makes the intent unequal to earlier ones under Intent.filterEquals,
        // so getService creates a new PendingIntent rather than reusing a stale one.
        intent.action = System.currentTimeMillis().toString()
        // Request code 1 keeps this PendingIntent apart from the retry button's request code 0.
        val stopPendingIntent =
            PendingIntent.getService(service, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        builder.addAction(
            NotificationCompat.Action(
                0,
                service.getString(R.string.cancel),
                stopPendingIntent
            )
        )

        getNotificationManager(service).notify(updateNotificationId, builder.build())
    }

    protected fun removeCancelButton(
        service: LifecycleService,
        builder: NotificationCompat.Builder,
        intent: Intent,
        updateNotificationId: Int
    ) {
        // Returns silently when no Cancel-titled action exists, so the notification isn't
        // reposted.
        val action = builder.mActions.firstOrNull {
            service.getString(R.string.cancel).let { cancel -> it.title == cancel }
        } ?: return
        // If removal throws ConcurrentModificationException, the error is only printed and the
        // notification isn't reposted.
        try {
            builder.mActions.remove(action)
            getNotificationManager(service).notify(updateNotificationId, builder.build())
        } catch (e: ConcurrentModificationException) {
            System.out.println("FAILED TO REMOVE CANCEL BUTTON")
            e.printStackTrace()
        }
    }

    protected fun createTryAgainButton(
        service: LifecycleService,
        tasks: List<BackgroundTask>,
        builder: NotificationCompat.Builder,
        intent: Intent,
        updateNotificationId: Int
    ) {
        if (service.getString(R.string.try_again).let { tryAgain ->
                builder.mActions.any { it.title == tryAgain }
            }) return
        val intentExtras = Bundle().apply {
            // The heaviest task runs first, so the first unfinished task gets the highest weight
            // and the retry keeps their order; none gets 0.
            tasks.forEachIndexed { index, it -> putServiceTask(it.serviceTask, tasks.size - index) }
            putServiceTask(ServiceTaskConstants.RETRY)
        }

        intent.putExtras(intentExtras)
        // With a fixed action and request code 0, FLAG_UPDATE_CURRENT reuses one PendingIntent and
        // replaces its extras with the latest task list.
        intent.action = "TEST"
        val tryAgainPendingIntent =
            PendingIntent.getService(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        builder.addAction(
            NotificationCompat.Action(
                R.drawable.ic_error,
                service.getString(R.string.try_again),
                tryAgainPendingIntent
            )
        )

        getNotificationManager(service).notify(updateNotificationId, builder.build())
    }
}
