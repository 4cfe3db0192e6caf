package pl.norririo.coroutinedispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * One place the coroutine dispatchers are taken from, so that they can be swapped as a whole.
 * Callers use both spellings of IO and Main: they name the same dispatcher.
 */
object DispatcherProvider {
    val IO: CoroutineDispatcher
        @JvmName("getIODispatcher") get() = Dispatchers.IO
    val io: CoroutineDispatcher
        get() = IO

    val Main: CoroutineDispatcher
        @JvmName("getMainDispatcher") get() = Dispatchers.Main
    val main: CoroutineDispatcher
        get() = Main

    val default: CoroutineDispatcher
        get() = Dispatchers.Default
}
