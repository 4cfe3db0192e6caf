package pl.norririo.framework.core.extensions

import android.os.Bundle
import pl.norririo.framework.core.taskSystem.ServiceTask

/**
 * Asks the background service for [task]; tasks with higher weights run first.
 */
fun Bundle.putServiceTask(task: ServiceTask, weight: Int = 1) = putInt(task.key, weight)

/**
 * 0 when the bundle does not ask for [task].
 */
fun Bundle.getServiceTaskWeight(task: ServiceTask): Int = getInt(task.key, 0)
