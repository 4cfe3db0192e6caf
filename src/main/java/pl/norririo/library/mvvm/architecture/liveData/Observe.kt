/*
 * Adds observing helpers that take lambdas; observeSkipNull calls the handler only for non-null
 * values.
 */
package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T> LiveData<T>.observeSkipNull(lifecycleOwner: LifecycleOwner, onValue: (T) -> Unit) {
    observe(lifecycleOwner) {
        if (it != null) {
            onValue(it)
        }
    }
}

fun <T> LiveData<T>.observe(lifecycleOwner: LifecycleOwner, onValue: (T) -> Unit) {
    // Wrapping the lambda in an explicit Observer selects the library overload, so this extension
    // does not call itself recursively.
    observe(lifecycleOwner, Observer { value ->
        onValue(value)
    })
}
