package pl.norririo.library.mvvm.architecture.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Events for every collector: each event sent reaches each collector present at that moment once.
 * Events are not kept for collectors that come later.
 */
class EventChannel<T> {
    private val events = MutableSharedFlow<T>(extraBufferCapacity = BUFFER)

    suspend fun sendEvent(event: T) {
        events.emit(event)
    }

    fun asFlow(): Flow<T> = events.asSharedFlow()

    private companion object {
        const val BUFFER = 64
    }
}
