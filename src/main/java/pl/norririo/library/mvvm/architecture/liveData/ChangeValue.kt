package pl.norririo.library.mvvm.architecture.liveData

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider

/**
 * Sets the value at once on the main thread; from any other thread it is posted.
 */
fun <T> MutableLiveData<T>.changeValue(newValue: T) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        value = newValue
    } else {
        postValue(newValue)
    }
}

/**
 * Sets the value on the main thread and returns once it is set, so observers have had it.
 */
suspend fun <T> MutableLiveData<T>.suspendSet(newValue: T) {
    withContext(DispatcherProvider.Main) {
        value = newValue
    }
}
