package pl.norririo.library.lifecycledObject

/**
 * Wraps an object whose life may end before the wrapper's: once over, `object` reads null.
 */
interface LifecycledObject<T> {
    val `object`: T?
}
