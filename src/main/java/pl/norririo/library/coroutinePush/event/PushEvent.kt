package pl.norririo.library.coroutinePush.event

/**
 * A topic the push server sends messages for, e.g. "news".
 */
@JvmInline
value class PushEvent(val name: String)
