package pl.norririo.framework.core_treespot_framework.router

/**
 * Steps of creating the basic (GPX) router and the navigation router.
 */
enum class RouterState {
    PREPARING,
    CREATED,
    NAVIGATION_PREPARING,
    NAVIGATION_CREATED
}
