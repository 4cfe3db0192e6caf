package pl.norririo.treespot.questCommon.diploma

import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel

/**
 * The user name a diploma is made out to: read with the quest, and given by the user when there is
 * none yet.
 */
abstract class BaseQuestDiplomaViewModel(
    private val questUserNamePreferences: QuestUserNamePreferences
) : BaseCoroutineViewModel() {

    /** Called with the name the user has just saved. */
    protected abstract fun onNameLoaded(name: String)

    protected fun loadUserName(): String = questUserNamePreferences.loadUserName()

    fun saveUserName(name: String) {
        questUserNamePreferences.saveUserName(name)
        onNameLoaded(name)
    }
}
