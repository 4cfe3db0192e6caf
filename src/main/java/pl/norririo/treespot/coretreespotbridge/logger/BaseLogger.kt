package pl.norririo.treespot.coretreespotbridge.logger

import android.util.Log

/**
 * Debug logging under one tag.
 */
open class BaseLogger(private val tag: String) {
    fun logln(message: String) {
        Log.d(tag, message)
    }
}
