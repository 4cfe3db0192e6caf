package pl.norririo.framework.core.taskSystem

import pl.norririo.library.mvvm.architecture.error.RequestFailure

sealed class TaskServiceState {
    /**
     * The service runs [serviceTask].
     */
    class WORKING(val serviceTask: ServiceTask) : TaskServiceState()

    object IDLE : TaskServiceState()

    /**
     * A task failed, or reported a failure of part of its work; customAttributes tell which part.
     */
    class ERROR(val value: RequestFailure, val requestCode: Int = 0) : TaskServiceState() {
        val customAttributes: MutableMap<String, Any> = mutableMapOf()
    }
}
