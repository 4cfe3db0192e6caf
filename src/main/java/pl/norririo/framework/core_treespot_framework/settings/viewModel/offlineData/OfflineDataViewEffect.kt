package pl.norririo.framework.core_treespot_framework.settings.viewModel.offlineData

import pl.norririo.framework.core.taskSystem.ServiceTask

sealed class OfflineDataViewEffect {
    /**
     * Start the background service with these tasks and weights.
     */
    class Synchronize(val tasks: List<Pair<ServiceTask, Int>>) : OfflineDataViewEffect()

    object NoInternetError : OfflineDataViewEffect()

    /**
     * Let the user pick the map area to download.
     */
    object MapCreator : OfflineDataViewEffect()
}
