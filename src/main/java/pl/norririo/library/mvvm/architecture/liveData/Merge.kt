/*
 * Merges two LiveData of the same type into one that mirrors whichever source changed most
 * recently, nulls included.
 */
package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun <T> LiveData<T>.merge(liveData2: LiveData<T>): LiveData<T> {
    val liveData1 = this
    val data = MediatorLiveData<T>()

    data.addSource(liveData1) {
        data.value = it
    }

    data.addSource(liveData2) {
        data.value = it
    }

    return data
}
