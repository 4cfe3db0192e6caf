package pl.norririo.framework.questUserAccount.network

import io.ktor.client.HttpClient
import io.ktor.client.features.ResponseException
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.io.IOException
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.questUserAccount.network.factory.RestResponseFactory
import pl.norririo.framework.questUserAccount.ranking.UserRankingQuestResponse
import pl.norririo.framework.questUserAccount.ranking.UserRankingQuestResponseFactory
import pl.norririo.framework.questUserAccount.sendGame.SendGameConverter
import pl.norririo.framework.questUserAccount.sendGame.model.SendQuestResponse
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.treespot.questCommon.quest.QuestDetail

/**
 * The signed-in user's quests on the park api, over the user's HTTP client (which signs requests
 * with the user's token): finished quests sent as plays, and the user's place in the quest ranking.
 */
class UserAccountNetworking(private val httpClient: HttpClient) {

    private val baseUrl get() = TreespotApplication.baseUrl

    /** Sends a finished quest (the caller checks it is). */
    suspend fun sendQuest(questDetail: QuestDetail): SendQuestResponse {
        val quest = SendGameConverter().convertQuest(questDetail)
        return call(sendQuestResponseFactory::createResponse, sendQuestResponseFactory::createRequestError) {
            httpClient.post("${baseUrl}quest/rest/plays") {
                contentType(ContentType.Application.Json)
                body = quest
            }
        }
    }

    suspend fun getUserRankingForQuests(): UserRankingQuestResponse {
        val factory = UserRankingQuestResponseFactory()
        return call(factory::createResponse, factory::createRequestError) { httpClient.get("${baseUrl}quest/api/ranking") }
    }

    /**
     * The response [create] makes of the answer's code and body, or [createRequestError] of a call
     * that got no answer.
     */
    private suspend fun <T> call(
        create: (Int, String) -> T,
        createRequestError: (RequestFailure) -> T,
        request: suspend () -> HttpResponse
    ): T = try {
        val response = request()
        create(response.status.value, response.readText())
    } catch (e: ResponseException) {
        create(e.response.status.value, e.response.readText())
    } catch (e: IOException) {
        createRequestError(RequestFailure(e))
    }

    private val sendQuestResponseFactory = object : RestResponseFactory<SendQuestResponse>() {
        override fun createSuccessResponse(json: String) = SendQuestResponse.Success
        override fun createFailureResponse(json: String) = SendQuestResponse.Failure(json)
        override fun createServerError(errorJson: String) = SendQuestResponse.ServerError(RequestFailure(IllegalStateException(errorJson)))
        override fun createRequestError(failure: RequestFailure) = SendQuestResponse.ServerError(failure)
    }
}
