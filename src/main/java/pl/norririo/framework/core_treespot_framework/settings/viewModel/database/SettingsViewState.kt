package pl.norririo.framework.core_treespot_framework.settings.viewModel.database

import pl.norririo.framework.core.taskSystem.ServiceTask

/**
 * The database panel of the settings: loading, an error (with the message to show), or whether the
 * database is up to date.
 */
data class SettingsViewState(
    val loadingType: LoadingType = LoadingType.NONE,
    val showError: Boolean = false,
    val errorMessage: String? = null,
    val isDatabaseUpToDate: Boolean = false
)

enum class LoadingType {
    NONE,
    CHECKING_UPDATE,
    UPDATING_DATABASE
}

sealed class SettingsDatabaseViewEffect {
    /**
     * Start the background service with these tasks and weights.
     */
    class Synchronize(val tasks: List<Pair<ServiceTask, Int>>) : SettingsDatabaseViewEffect()
}
