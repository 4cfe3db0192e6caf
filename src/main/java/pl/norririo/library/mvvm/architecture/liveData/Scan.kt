/*
 * Both helpers fold a stream of LiveData values into a running result. scanMap keeps the running
 * result in the mediator's own value. scan keeps it in a variable captured by each call, so two
 * scan calls on one source accumulate separately.
 */
package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

fun <Result, MappedSource> MediatorLiveData<Result>.scanMap(
    initialValue: Result,
    source: LiveData<MappedSource>,
    function: (Result, MappedSource) -> Result
) {
    addSource(source) {
        val lastValue = this.value ?: initialValue
        value = function(lastValue, it)
    }
}

/**
 * Example with initialValue 0 and addition: source values 1 then 2 emit 1 then 3.
 */
fun <T> MutableLiveData<T>.scan(initialValue: T, function: (T, T) -> T): LiveData<T> {
    var lastLiveDataValue: T? = null
    return Transformations.map(this) { currentNewValue ->
        val lastValue = lastLiveDataValue ?: initialValue
        function(lastValue, currentNewValue).also {
            lastLiveDataValue = it
        }
    }
}
