package pl.norririo.framework.core.taskSystem

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import pl.norririo.framework.core.RxRelay.RxRelay

/**
 * Carries task states from the service to whoever listens. States are not replayed; the service
 * state is, starting with IDLE.
 */
open class TaskEmitter : TaskServiceObserver {
    private val taskSubject: Subject<TaskState> = PublishSubject.create<TaskState>().toSerialized()

    override val emitter: Observable<TaskState> = taskSubject.hide()

    override val serviceStateRelay: RxRelay<TaskServiceState> =
        RxRelay<TaskServiceState>().apply { pushToRelay(TaskServiceState.IDLE) }

    fun pushTaskState(taskState: TaskState) = taskSubject.onNext(taskState)

    /**
     * The one emitter of the application's background service.
     */
    object BackgroundTaskEmitter : TaskEmitter()
}
