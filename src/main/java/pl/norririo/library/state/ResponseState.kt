package pl.norririo.library.state

/**
 * Outcome of a call whose body does not matter.
 */
sealed class ResponseState {
    object SUCCESS : ResponseState()
    data class FAILURE(val message: String) : ResponseState()
}
