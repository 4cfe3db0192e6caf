/*
 * Debounces a LiveData. Each new source value cancels the pending coroutine and launches another
 * that posts that value after the delay. Only a value followed by a quiet period reaches
 * observers.
 */
package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

import pl.norririo.coroutinedispatchers.DispatcherProvider

fun <T> LiveData<T>.debounce(coroutineScope: CoroutineScope, milis: Duration = 100.milliseconds): LiveData<T> {
    var debounceJob: Job? = null

    var lastValue: T? = null

    return MediatorLiveData<T>().apply {
        addSource(this@debounce) { elem ->
            debounceJob?.cancel()
            lastValue = elem
            // postValue is needed because this coroutine runs on the default dispatcher, off the
            // main thread.
            debounceJob = coroutineScope.launch(DispatcherProvider.default) {
                delay(milis.inWholeMilliseconds)
                this@apply.postValue(elem)
            }
        }
    }
}
