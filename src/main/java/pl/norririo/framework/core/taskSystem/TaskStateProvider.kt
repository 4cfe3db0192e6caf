/*
 * Builds the notification states for retrying and for a missing connection, with texts from the
 * context's resources.
 */
package pl.norririo.framework.core.taskSystem

import android.content.Context
import pl.norririo.framework.core.R

object TaskStateProvider {
    /**
     * The bar spins with no percent, and there is no cancel button.
     */
    fun getRetryTask(context: Context) = TaskState(
        message = context.getString(R.string.task_retrying),
        isIndeterminate = true,
        showCancelButton = false
    )

    fun noInternetErrorTask(context: Context) = TaskState(
        message = context.getString(R.string.task_no_internet),
        showCancelButton = false
    )
}
