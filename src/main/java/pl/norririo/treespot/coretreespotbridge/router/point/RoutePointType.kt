package pl.norririo.treespot.coretreespotbridge.router.point

enum class RoutePointType {
    NORMAL,
}
