package pl.norririo.framework.core_treespot_framework.tasks

import pl.norririo.framework.core.taskSystem.ServiceTask

/**
 * A set of service tasks with their weights, asked for together.
 */
interface ServiceTasks {
    fun getTasks(): List<Pair<ServiceTask, Int>>
}
