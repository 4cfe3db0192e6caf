package pl.norririo.library.mvvm.architecture.flow

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Each element sent to the channel is received by one collector only. The channel stays open when
 * a collector is cancelled.
 */
fun <T> ReceiveChannel<T>.asFlow(): Flow<T> = receiveAsFlow()
