package pl.norririo.framework.questUserAccount.sendGame.model

import pl.norririo.library.mvvm.architecture.error.RequestFailure

/**
 * Failure: the api refused the quest (its answer in [Failure.message]); ServerError: the api failed
 * or could not be reached.
 */
sealed class SendQuestResponse {
    object Success : SendQuestResponse()
    data class Failure(val message: String) : SendQuestResponse()
    data class ServerError(val requestFailure: RequestFailure) : SendQuestResponse()
}
