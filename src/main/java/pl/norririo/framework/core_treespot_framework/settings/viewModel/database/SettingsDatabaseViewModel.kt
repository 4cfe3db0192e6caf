package pl.norririo.framework.core_treespot_framework.settings.viewModel.database

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.taskSystem.TaskServiceObserver
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskType
import pl.norririo.framework.core_database.databaseManager.DatabaseUpdateTime
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import pl.norririo.framework.core_treespot_framework.database.TreespotDatabase
import pl.norririo.framework.core_treespot_framework.database.UpdateTimeChecker
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider
import pl.norririo.framework.core_treespot_framework.update.UpdateTimeResponse
import pl.norririo.framework.core_treespot_framework.update.networking.UpdateTimeNetworking
import pl.norririo.framework.core_treespot_framework.viewModel.RxViewModel
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent

/**
 * The database panel of the settings: compares the server's update times with the stored ones
 * ([updateTime]), shows a database update the background service ([taskService]) runs, and asks
 * for the update tasks of the databases that are out of date.
 */
class SettingsDatabaseViewModel(
    private val taskService: TaskServiceObserver,
    private val networking: UpdateTimeNetworking,
    private val updateTime: DatabaseUpdateTime,
    private val serviceProvider: ServiceTaskProvider
) : RxViewModel() {

    private val mutableViewStateData = MutableLiveData<SettingsViewState>()
    val viewStateData: LiveData<SettingsViewState> = mutableViewStateData

    private val mutableViewEffectData = MutableLiveData<LifecycledObject<SettingsDatabaseViewEffect>>()
    val viewEffectData: LiveData<LifecycledObject<SettingsDatabaseViewEffect>> = mutableViewEffectData

    private val updateTimeChecker = UpdateTimeChecker()
    private var serverUpdateTime: UpdateTimeModel? = null
    private var started = false
    private var databaseTaskRunning = false

    /**
     * Starts watching the service once; its first state (IDLE unless it works) checks the update
     * time. Later calls keep the state shown.
     */
    fun start() {
        if (started) return
        started = true
        compositeDisposable.add(
            taskService.serviceStateRelay.observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onServiceState)
        )
    }

    private fun onServiceState(state: TaskServiceState) {
        when {
            state is TaskServiceState.WORKING && state.serviceTask.type == TaskType.DATABASE -> {
                databaseTaskRunning = true
                mutableViewStateData.value = SettingsViewState(loadingType = LoadingType.UPDATING_DATABASE)
            }
            // An update that ended (or failed) changes what is up to date.
            state is TaskServiceState.IDLE && (databaseTaskRunning || mutableViewStateData.value == null) -> {
                databaseTaskRunning = false
                checkUpdateTime()
            }
        }
    }

    fun checkUpdateTime() {
        mutableViewStateData.value = SettingsViewState(loadingType = LoadingType.CHECKING_UPDATE)
        viewModelScope.launch {
            val response = withContext(DispatcherProvider.IO) { networking.getUpdateTime() }
            if (databaseTaskRunning) return@launch
            mutableViewStateData.value = when (response) {
                is UpdateTimeResponse.Success -> {
                    serverUpdateTime = response.updateTimeModel
                    SettingsViewState(
                        isDatabaseUpToDate = updateTimeChecker.checkIfDatabasesAreUpToDate(response.updateTimeModel, updateTime)
                    )
                }
                is UpdateTimeResponse.ServerError -> SettingsViewState(showError = true, errorMessage = response.errorJson)
                is UpdateTimeResponse.Failure -> SettingsViewState(
                    showError = true,
                    errorMessage = response.failure.systemErrorThrowable.localizedMessage
                )
            }
        }
    }

    /**
     * Asks for the update of the databases whose server times differ from the stored ones; the
     * main database when none differs or the server was not asked yet.
     */
    fun onUpdateDatabaseClicked() {
        val databases = serverUpdateTime
            ?.let { updateTimeChecker.getDatabaseTypesToDownload(it, updateTime) }
            ?.takeIf { it.isNotEmpty() }
            ?: listOf(TreespotDatabase.NORMAL)
        mutableViewEffectData.postEvent(
            SettingsDatabaseViewEffect.Synchronize(databases.flatMap { serviceProvider.getServiceTasksForDatabase(it) })
        )
    }
}
