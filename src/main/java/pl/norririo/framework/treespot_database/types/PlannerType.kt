package pl.norririo.framework.treespot_database.types

/**
 * Lists of items the user keeps; [text] is how planner.type stores the list.
 */
enum class PlannerType(val text: String) {
    REGULAR_TREESPOT("regular")
}
