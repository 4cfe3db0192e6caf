package pl.norririo.treespot.coretreespotbridge.category

/**
 * The kind of an item. The names are what item.type holds in the database, so they are compared
 * and stored as they are.
 */
enum class CategoryType {
    PLACE,
    TRIP,
    EVENT,
    ARTICLE,

    /**
     * Stands for an item whose type is not known.
     */
    ERROR,
}
