package pl.norririo.treespot.guideCommon.settings

interface SettingsRepository {
    /**
     * The value of the guide setting [key]; null when the guide has no such setting.
     */
    suspend fun getValue(key: String): String?
}
