package pl.norririo.framework.core_treespot_framework.settings.model

/**
 * Kinds of data the settings screen lets the user keep offline.
 */
enum class OfflineDataType {
    PHOTOS,
    QUEST_MULTIMEDIA,
    AUDIO_GUIDE_MULTIMEDIA,
    PANORAMAS,
    MAP
}
