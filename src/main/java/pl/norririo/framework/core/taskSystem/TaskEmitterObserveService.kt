/*
 * Suspends while forwarding service states from the emitter's relay to a listener, and turns
 * stream errors into an ERROR state wrapping RequestFailure. The deferred is never completed in
 * this code, so the call keeps listening until its coroutine is cancelled. The subscription is
 * disposed when the job completes.
 */
package pl.norririo.framework.core.taskSystem

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import pl.norririo.library.mvvm.architecture.error.RequestFailure

suspend fun TaskEmitter.observeService(
    serviceListener: (TaskServiceState) -> Unit
) = coroutineScope {
    val completable = CompletableDeferred<Unit>()

    try {
        val disposable = serviceStateRelay
            .observable
            .subscribe({
                // States that match none of these branches are dropped.
                when (it) {
                    is TaskServiceState.WORKING, TaskServiceState.IDLE, is TaskServiceState.ERROR -> {
                        serviceListener(it)
                    }
                }
            }, {
                serviceListener(TaskServiceState.ERROR(RequestFailure(it)))
            })
        // The subscription lives as long as the surrounding job
        coroutineContext[Job]?.invokeOnCompletion { disposable.dispose() }
        // Suspends until cancellation; the exception this throws is swallowed by the catch below.
        completable.await()
    } catch (e: Throwable) {

    }
}
