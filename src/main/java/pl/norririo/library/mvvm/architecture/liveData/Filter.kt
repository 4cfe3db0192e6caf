/*
 * Forwards only matching values into a new LiveData, using a plain predicate, a suspending
 * predicate or a runtime type check.
 */
package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData

suspend fun <T> MutableLiveData<T>.suspendFilter(function: suspend (T) -> Boolean): LiveData<T> {
    // switchMap builds a new liveData builder for each value and drops the previous one as a
    // source. Only the check for the latest value can emit.
    return Transformations.switchMap(this) { instance ->
        liveData {
            if (function(instance)) {
                emit(instance)
            }
        }
    }
}

fun <T> MutableLiveData<T>.filter(function: (T) -> Boolean): LiveData<T> {
    return MediatorLiveData<T>().also { mediatorLiveData ->
        mediatorLiveData.addSource(this) {
            if (function(it)) {
                mediatorLiveData.value = it
            }
        }
    }
}

inline fun <reified T : Any> LiveData<*>.classFilter(): LiveData<T> {
    return MediatorLiveData<T>().also { mediatorLiveData ->
        mediatorLiveData.addSource(this) {
            // The reified T lets this is-check test the real type at runtime.
            if (it is T) {
                mediatorLiveData.postValue(it)
            }
        }
    }
}
