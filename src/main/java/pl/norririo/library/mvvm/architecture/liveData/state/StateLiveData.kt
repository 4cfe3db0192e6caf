/*
 * These extensions work on LiveData holding BoxedValue wrappers, which are read through get() and
 * updated in place through change(). setState and postState assign a new box, which dispatches to
 * observers. changeWithoutNotifing and stateSilentScanMap only call change on the box already held
 * without assigning value, and they do nothing while no box is set.
 */
package pl.norririo.library.mvvm.architecture.liveData.state

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull

fun <Type> LiveData<BoxedValue<Type>>.observeStateSkipNull(
    lifecycleOwner: LifecycleOwner,
    onValue: (Type) -> Unit
) {
    Transformations.map(this) {
        it.get()
    }
        .observeSkipNull(lifecycleOwner, onValue)
}

val <T> LiveData<BoxedValue<T>>.currentValue get() = value?.get()

fun <T> MutableLiveData<BoxedValue<T>>.setState(newValue: T) {
    value = BoxedValue(newValue)
}

fun <T> MutableLiveData<BoxedValue<T>>.postState(newValue: T) {
    // postValue may be called off the main thread and delivers the box later, so a quick second
    // post can replace it before observers see it.
    postValue(BoxedValue(newValue))
}

fun <T> MutableLiveData<BoxedValue<T>>.changeWithoutNotifing(newValue: T) {
    value?.change(newValue)
}

fun <Result, MappedSource> MediatorLiveData<BoxedValue<Result>>.stateScanMap(
    initialValue: Result,
    source: LiveData<MappedSource>,
    function: (Result, MappedSource) -> Result
) {
    addSource(source) {
        val lastValue = currentValue ?: initialValue
        value = BoxedValue(function(lastValue, it))
    }
}

fun <Result, MappedSource> MediatorLiveData<BoxedValue<Result>>.stateSilentScanMap(
    initialValue: Result,
    source: LiveData<MappedSource>,
    function: (Result, MappedSource) -> Result
) {
    addSource(source) {
        val lastValue = currentValue ?: initialValue
        value?.change(function(lastValue, it))
    }
}
