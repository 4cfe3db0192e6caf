/*
 * Sends values through LiveData wrapped in ClearLifecycledObject and unwraps them on observation.
 * The handler runs only when the wrapped object is non-null, and null events are never posted or
 * set.
 */
package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import pl.norririo.library.lifecycledObject.ClearLifecycledObject
import pl.norririo.library.lifecycledObject.LifecycledObject

fun <T> LiveData<LifecycledObject<T>>.observeEvent(lifecycleOwner: LifecycleOwner, lambd: (T) -> Unit) {
    observe(lifecycleOwner) {
        val eventObject = it.`object`
        if (eventObject != null) {
            lambd(eventObject)
        }
    }
}

infix fun <T> MutableLiveData<LifecycledObject<T>>.postEvent(event: T) {
    if (event != null) {
        this.postValue(ClearLifecycledObject(event))
    }
}

fun <T> MutableLiveData<LifecycledObject<T>>.setEvent(event: T) {
    if (event != null) {
        this.value = ClearLifecycledObject(event)
    }
}

/**
 * Results that the mapper turns into null are dropped. Others are set as events synchronously on
 * this mediator.
 */
fun <T, R> MediatorLiveData<LifecycledObject<T>>.mapToEvent(source: LiveData<R>, pairMapper: (R) -> T?) =
    addSource(source) {
        pairMapper(it)?.also(this::setEvent)
    }
