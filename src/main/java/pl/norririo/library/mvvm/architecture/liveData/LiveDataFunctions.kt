package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import pl.norririo.library.lifecycledObject.LifecycledObject

/**
 * The same as liveData.observeSkipNull(lifecycleOwner, onValue).
 */
fun <T> observeSkipNull(liveData: LiveData<T>, lifecycleOwner: LifecycleOwner, onValue: (T) -> Unit) =
    liveData.observeSkipNull(lifecycleOwner, onValue)

/**
 * The same as mediator.scanMap(initialValue, source, function).
 */
fun <Result, MappedSource> scanMap(
    mediator: MediatorLiveData<Result>,
    initialValue: Result,
    source: LiveData<MappedSource>,
    function: (Result, MappedSource) -> Result
) = mediator.scanMap(initialValue, source, function)

/**
 * The same as liveData.observeEvent(lifecycleOwner, lambd).
 */
fun <T> observeEvent(liveData: LiveData<LifecycledObject<T>>, lifecycleOwner: LifecycleOwner, lambd: (T) -> Unit) =
    liveData.observeEvent(lifecycleOwner, lambd)
