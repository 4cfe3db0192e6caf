package pl.norririo.library.lifecycledObject

/**
 * Gives its object to the first reader only; every later read is null. Kept in a LiveData, an
 * event is handled once and not again when an observer subscribes anew.
 */
class ClearLifecycledObject<T>(value: T) : LifecycledObject<T> {
    private var value: T? = value

    override val `object`: T?
        get() = value.also { value = null }
}
