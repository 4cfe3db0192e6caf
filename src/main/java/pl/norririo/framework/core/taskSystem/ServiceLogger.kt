/*
 * Writes debug messages under the tag SERVICE with a bar prefix while enabled is true; logTasks
 * logs each task's class name, and logError prints a stack trace and logs an optional message.
 */
package pl.norririo.framework.core.taskSystem

import android.util.Log

object ServiceLogger {
    /**
     * Switching this off silences log and logTasks, but logError still prints stack traces.
     */
    var enabled = true
    fun log(message: String) {
        if (enabled) {
            Log.d("SERVICE", "|   $message")
        }
    }

    fun logTasks(tasks: Collection<BackgroundTask>) {
        tasks.forEach { log(it::class.java.toString()) }
    }

    fun logError(throwable: Throwable? = null, message: String? = null) {
        throwable?.printStackTrace()
        message?.let { logMessage(message) }
    }

    private fun logMessage(message: String) {
        log(message)
    }

}
