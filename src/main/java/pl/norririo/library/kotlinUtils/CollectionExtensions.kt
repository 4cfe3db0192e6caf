/*
 * Loop helpers: a Long sum over an Iterable and a back-to-front indexed walk over a List.
 */
package pl.norririo.library.kotlinUtils

inline fun <T> Iterable<T>.sumByLong(selector: (T) -> Long): Long {
    var sum = 0L
    for (element in this) {
        sum += selector(element)
    }
    return sum
}

inline fun <T> List<T>.forEachReversedIndexed(f: (index: Int, T) -> Unit) {
    for (i in size-1 downTo 0) {
        f(i, get(i))
    }
}
