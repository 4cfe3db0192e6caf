package pl.norririo.framework.core_treespot_framework.update

import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import pl.norririo.library.mvvm.architecture.error.RequestFailure

/**
 * The answer to the question when the server's data last changed.
 */
sealed class UpdateTimeResponse {
    class Success(val updateTimeModel: UpdateTimeModel) : UpdateTimeResponse()

    /**
     * The server answered with an error; [errorJson] is its body.
     */
    class ServerError(val errorJson: String) : UpdateTimeResponse()

    class Failure(val failure: RequestFailure) : UpdateTimeResponse()
}
