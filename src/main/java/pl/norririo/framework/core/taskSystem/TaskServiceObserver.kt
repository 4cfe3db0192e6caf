package pl.norririo.framework.core.taskSystem

import io.reactivex.Observable
import pl.norririo.framework.core.RxRelay.RxRelay

/**
 * What screens watch of the background service: the task states and the service's own state.
 */
interface TaskServiceObserver {
    val emitter: Observable<TaskState>
    val serviceStateRelay: RxRelay<TaskServiceState>
}
