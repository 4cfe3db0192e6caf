package pl.norririo.framework.core.taskSystem

/**
 * What a task works on, so observers can tell e.g. a running database update from an offline
 * photo download.
 */
enum class TaskType {
    DATABASE,
    OFFLINE_PHOTOS,
    OFFLINE_MULTIMEDIA,
    OFFLINE_MAP,
    MAP,
    MULTIMEDIA,
    QUEST,
    /**
     * Flags for the service itself (cancel, retry), not work.
     */
    SERVICE
}
