package pl.norririo.framework.core.activityCall

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContract
import kotlinx.coroutines.CompletableDeferred

/**
 * Util to use coroutines with Activity Result Api. Those extension starts to work also for
 * Fragment.
 *
 * Simple Usage:
 * 0. Make sure to have registered launcher before onCreate (e.g To a separate file)
 * ```
 * private var registerResultLauncher = SuspendedActivityCall(
 *     ActivityResultContracts.StartActivityForResult(),
 *     this
 * )
 * ```
 * 1. Create suspend function like that:
 * ```
 * suspend fun callRegisterForActivityResult(intent: Intent): ActivityResult {
 *     registerResultLauncher.launch(intent)
 *     return registerResultLauncher.await()
 * }
 * ```
 */
class SuspendedActivityCall<I, O>(
    val contract: ActivityResultContract<I, O>,
    caller: ActivityResultCaller,
) {
    /**
     * Replaced on every launch, so the callback completes whichever deferred is current when the
     * result arrives.
     */
    private var completableDeferred = CompletableDeferred<O>()
    private val callback = ActivityResultCallback<O> { completableDeferred.complete(it) }
    /**
     * Registration happens at construction because an ActivityResultCaller rejects registration
     * once its lifecycle has reached STARTED, so instances must be created as fields.
     */
    private val launcher = caller.registerForActivityResult(contract, callback)

    fun launch(input: I) {
        // A fresh deferred keeps await() from returning the previous launch's result at once.
        resetDeferred()
        launcher.launch(input)
    }

    private fun resetDeferred() {
        completableDeferred = CompletableDeferred()
    }

    /**
     * Suspends until the result of the latest launch arrives.
     */
    suspend fun await(): O {
        return completableDeferred.await()
    }
}
