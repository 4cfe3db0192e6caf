package pl.norririo.treespot.featureSettings.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.extensions.checkInternetConnection
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData.OfflineDataViewEffect
import pl.norririo.framework.core_treespot_framework.viewModel.RxViewModel
import pl.norririo.library.android_utils_library.isConnectedViaWiFi
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent

/**
 * One offline data panel: files kept of all there are, their size, and whether its download
 * runs ([progress] in percent) or the last one failed.
 */
data class OfflineDataViewState(
    val cachedFiles: Int = 0,
    val totalFiles: Int = 0,
    val sizeInMB: Float = 0f,
    val isLoading: Boolean = true,
    val isError: Boolean = false,
    val progress: Int? = null
)

/**
 * A panel of offline data from [offlineDataProvider]: its download is the service tasks of
 * [getTasks], run by the background service that [taskService] watches.
 */
abstract class OfflineDataViewModel(
    private val offlineDataProvider: OfflineDataProvider,
    private val synchronizationPreferences: SynchronizationPreferences,
    private val taskService: TaskServiceObserver
) : RxViewModel() {

    private val mutableViewStateData = MutableLiveData<OfflineDataViewState>()
    val viewStateData: LiveData<OfflineDataViewState> = mutableViewStateData

    private val mutableViewEffectData = MutableLiveData<LifecycledObject<OfflineDataViewEffect>>()
    val viewEffectData: LiveData<LifecycledObject<OfflineDataViewEffect>> = mutableViewEffectData

    private var started = false
    private var expanded = false
    private var downloading = false
    private var failed = false

    protected abstract fun getTasks(): List<Pair<ServiceTask, Int>>

    /**
     * Counts the data once and follows the service; later calls keep the state shown.
     */
    fun start() {
        if (started) return
        started = true
        load()
        compositeDisposable.add(
            taskService.serviceStateRelay.observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onServiceState)
        )
        compositeDisposable.add(
            taskService.emitter
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { if (downloading) setState(state().copy(progress = it.progress)) }
        )
    }

    fun isPanelExpanded() = expanded

    /**
     * The state is shown again with the new flag.
     */
    fun setPanelExpanded(expanded: Boolean) {
        this.expanded = expanded
        mutableViewStateData.value?.let { mutableViewStateData.value = it }
    }

    /**
     * Deletes every file (and folder) kept by [fileProvider], then counts again.
     */
    open fun clearData(fileProvider: FileProvider) = reloadAfter {
        File(fileProvider.getPath()).listFiles()?.forEach { it.deleteRecursively() }
    }

    /**
     * Asks for the download, or tells there is no connection to download over (none, or no Wi-Fi
     * when the user chose Wi-Fi only).
     */
    open fun synchronize() {
        mutableViewEffectData.postEvent(if (canDownload()) onDownload() else OfflineDataViewEffect.NoInternetError)
    }

    protected open fun onDownload(): OfflineDataViewEffect = OfflineDataViewEffect.Synchronize(getTasks())

    private fun canDownload(): Boolean {
        val context = TreespotApplication.application
        return context.checkInternetConnection() &&
            (!synchronizationPreferences.synchronizeOverWifiOnly() || context.isConnectedViaWiFi())
    }

    protected fun reloadAfter(work: suspend () -> Unit) {
        setState(state().copy(isLoading = true))
        viewModelScope.launch {
            withContext(DispatcherProvider.IO) { work() }
            load()
        }
    }

    /**
     * One of this panel's tasks running shows as loading; when the service moves on, the data is
     * counted again, with the error shown if the task failed.
     */
    private fun onServiceState(state: TaskServiceState) {
        val keys = getTasks().map { it.first.key }
        when {
            state is TaskServiceState.WORKING && state.serviceTask.key in keys -> {
                downloading = true
                failed = false
                setState(state().copy(isLoading = true, isError = false, progress = 0))
            }
            downloading && state is TaskServiceState.ERROR -> failed = true
            downloading -> {
                downloading = false
                load()
            }
        }
    }

    private fun load() {
        viewModelScope.launch {
            val cached = offlineDataProvider.loadCachedFilesSize()
            val total = offlineDataProvider.loadTotalFilesSize()
            val size = offlineDataProvider.loadSizeInMB()
            if (!downloading) setState(OfflineDataViewState(cached, total, size, isLoading = false, isError = failed))
        }
    }

    private fun state() = mutableViewStateData.value ?: OfflineDataViewState()

    private fun setState(state: OfflineDataViewState) {
        mutableViewStateData.value = state
    }
}
