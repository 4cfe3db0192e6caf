package pl.norririo.framework.core_treespot_framework.state

/**
 * What a list screen shows: the list is loading, loaded, or its loading failed.
 */
sealed class ListScreenModel<out T> {
    class InProgress<out T> : ListScreenModel<T>()
    data class Loaded<out T>(val data: List<T>) : ListScreenModel<T>()
    data class Failure<out T>(val throwable: Throwable) : ListScreenModel<T>()
}
