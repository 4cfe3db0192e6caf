package pl.norririo.framework.core_database.filterer

object Filterer {

    /**
     * Filters loaded lists in memory: an entity stays when every predicate in [filters] accepts it.
     */
    abstract class OnCollection<T> {
        var filters: List<(T) -> Boolean> = emptyList()
        var collection: List<T> = emptyList()
            private set

        /**
         * Keeps [collection] as the last loaded one and gives its entities that pass the filters,
         * in order.
         */
        fun setCollectionAndFilter(collection: List<T>): List<T> {
            this.collection = collection
            return filter()
        }

        fun filter(): List<T> = collection.filter { entity -> filters.all { it(entity) } }
    }
}
