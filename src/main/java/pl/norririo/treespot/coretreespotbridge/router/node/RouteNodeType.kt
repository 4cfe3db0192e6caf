package pl.norririo.treespot.coretreespotbridge.router.node

enum class RouteNodeType {
    ERROR,
}
