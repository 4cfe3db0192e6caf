package pl.norririo.library.mvvm.architecture.flow

import androidx.lifecycle.MediatorLiveData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

/**
 * The flow counterpart of scanMap: each element of source is folded into the mediator's value and
 * set as the new value. While the mediator holds null, the fold starts from initialValue. Suspends
 * until source completes; the value is set in the collector's context, so collect on the main
 * thread.
 */
suspend fun <Result, MappedSource> MediatorLiveData<Result>.scanMapFlow(
    initialValue: Result,
    source: Flow<MappedSource>,
    function: (Result, MappedSource) -> Result
) {
    source.collect {
        val lastValue = this.value ?: initialValue
        value = function(lastValue, it)
    }
}

@JvmName("scanMapFlowInto")
suspend fun <Result, MappedSource> scanMapFlow(
    mediator: MediatorLiveData<Result>,
    initialValue: Result,
    source: Flow<MappedSource>,
    function: (Result, MappedSource) -> Result
) = mediator.scanMapFlow(initialValue, source, function)
