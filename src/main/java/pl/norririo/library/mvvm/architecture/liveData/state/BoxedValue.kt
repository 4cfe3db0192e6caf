package pl.norririo.library.mvvm.architecture.liveData.state

/**
 * A box whose content can be changed without setting a new value on the LiveData that holds it,
 * so observers are not told.
 */
class BoxedValue<T>(private var value: T) {
    fun get(): T = value

    fun change(newValue: T) {
        value = newValue
    }
}
