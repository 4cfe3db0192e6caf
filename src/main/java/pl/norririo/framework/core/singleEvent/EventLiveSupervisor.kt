package pl.norririo.framework.core.singleEvent

/**
 * Gives its content once: the first read of [event] returns it, later reads null.
 */
class EventLiveSupervisor<T>(private val content: T) {
    private var handled = false

    val event: T?
        get() = if (handled) null else content.also { handled = true }
}
