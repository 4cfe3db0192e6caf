/*
 * load subscribes to the task service's state. While a database update is working it shows loading
 * and cancels the look-up; any other state starts one look-up, which findType runs on the IO
 * dispatcher and turns into success or error. Each load replaces the previous subscription and
 * look-up.
 */
package pl.norririo.treespot.parkSlaski.push.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskType
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.type.GuideTypeRepository

/**
 * Finds what kind of item a push names. While the background service updates a database the
 * item may not be there yet, so the dialog shows loading and the look-up waits for the update.
 */
class OpenPushViewModel(
    private val taskObserver: TaskServiceObserver,
    private val typeRepository: GuideTypeRepository
) : ViewModel() {

    private val mutableViewState = MutableLiveData<OpenPushViewState>()
    val viewStateLiveData: LiveData<OpenPushViewState> = mutableViewState

    private var serviceState: Disposable? = null
    private var lookUp: Job? = null

    /**
     * No item (a push without a valid id) is an error; an id the guide does not know, too.
     */
    fun load(itemId: ItemId?) {
        // An earlier item's subscription and look-up are dropped so that its result cannot
        // overwrite this one.
        serviceState?.dispose()
        lookUp?.cancel()
        if (itemId == null) {
            mutableViewState.value = OpenPushViewState(showError = true)
            return
        }
        // Two non-database states in a row start one look-up. A database update between them
        // resets the flag, so one more look-up runs after the update.
        var lookedUp = false
        // Delivered on the main thread, because LiveData.value must be set there and the flag and
        // job are shared with the look-up.
        serviceState = taskObserver.serviceStateRelay.observable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                if (state is TaskServiceState.WORKING && state.serviceTask.type == TaskType.DATABASE) {
                    lookedUp = false
                    lookUp?.cancel()
                    mutableViewState.value = OpenPushViewState(showLoading = true)
                } else if (!lookedUp) {
                    lookedUp = true
                    findType(itemId)
                }
            }
    }

    private fun findType(itemId: ItemId) {
        lookUp = viewModelScope.launch {
            // Cancellation is rethrown so that a cancelled look-up ends without setting a state,
            // while any other failure counts as ERROR.
            val type = try {
                withContext(DispatcherProvider.IO) { typeRepository.getType(itemId) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                CategoryType.ERROR
            }
            mutableViewState.value = if (type == CategoryType.ERROR) OpenPushViewState(showError = true)
            else OpenPushViewState(showSuccess = true, categoryType = type)
        }
    }

    /**
     * viewModelScope cancels the look-up itself, but the Rx subscription must be disposed by hand.
     */
    override fun onCleared() {
        serviceState?.dispose()
        super.onCleared()
    }
}
