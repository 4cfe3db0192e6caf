/*
 * Fetches the quest play list with a GET request and, only if that succeeds, passes it to the
 * quest saver, keeping failures from either step inside Result values.
 */
package pl.norririo.treespot.featureQuest.questState

import com.github.michaelbull.result.Result
import com.github.michaelbull.result.andThen
import com.github.michaelbull.result.mapError
import com.github.michaelbull.result.runCatching
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.questUserAccount.signIn.model.QuestModel
import pl.norririo.framework.questUserAccount.signIn.model.QuestSaver
import pl.norririo.library.httpClient.error.mapCallError

class QuestStateDownloadService(
    private val httpClient: HttpClient,
    private val questSaver: QuestSaver
) {

    /**
     * Built once, when the service is constructed.
     */
    private val url = TreespotApplication.baseUrl + "quest/rest/plays"

    /**
     * The combined Result is dropped, so callers cannot tell whether the download or the save
     * failed.
     */
    suspend fun execute() {
        // Download errors go through mapCallError, but errors from saveModels are left unmapped.
        runCatching {
            httpClient.get<List<QuestModel>>(url)
        }
            .mapError(Throwable::mapCallError)
            .andThen { models ->
                saveModels(models)
            }
    }

    private suspend fun saveModels(models: List<QuestModel>): Result<Unit, Throwable> {
        return runCatching {
            questSaver.convertAndSave(models)
        }
    }

}
