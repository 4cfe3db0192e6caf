package pl.norririo.treespot.questCommon.diploma

/**
 * The name the user gave for the quest diplomas.
 */
interface QuestUserNamePreferences {
    /** Empty until a name is saved. */
    fun loadUserName(): String

    fun saveUserName(name: String)
}
