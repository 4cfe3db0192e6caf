/*
 * Holds the determinate task state that SendQuestsTask copies for each progress report.
 */
@file:JvmName("SendQuestsTaskKt")

package pl.norririo.framework.questUserAccount.sendGame

import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.questUserAccount.R

/**
 * The message string is read once, on first initialization.
 */
val sendingQuestsTask = TaskState(
    message = TreespotApplication.getString(R.string.sending_outdoor_games),
    isIndeterminate = false
)
