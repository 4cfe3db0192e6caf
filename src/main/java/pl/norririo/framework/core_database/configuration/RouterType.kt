package pl.norririo.framework.core_database.configuration

/**
 * Where the router's segments come from: the database's route graph, GPX tracks, or no router.
 */
enum class RouterType {
    NAVIGATION,
    GPX,
    NONE
}
