package pl.norririo.library.mvvm.architecture.viewModel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import pl.norririo.coroutinedispatchers.DispatcherProvider
import kotlin.coroutines.CoroutineContext

/**
 * A view model that is a coroutine scope and a lifecycle owner of its own. Coroutines start on the
 * main thread; one that fails does not cancel the others. The lifecycle is resumed from creation,
 * so LiveData observed with the view model as owner deliver at once. Clearing the view model
 * cancels its coroutines and destroys the lifecycle, which removes those observers.
 *
 * Must be created and cleared on the main thread, as LifecycleRegistry requires.
 */
abstract class BaseCoroutineViewModel : ViewModel(), CoroutineScope, LifecycleOwner {

    private val job = SupervisorJob()

    override val coroutineContext: CoroutineContext = DispatcherProvider.Main + job

    private val lifecycleRegistry = LifecycleRegistry(this).apply {
        currentState = Lifecycle.State.RESUMED
    }

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    override fun onCleared() {
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        cancel()
        super.onCleared()
    }
}
