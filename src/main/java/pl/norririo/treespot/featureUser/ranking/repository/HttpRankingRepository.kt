/*
 * Fetches the ranking over HTTP. getRanking requests the ranking path under the application's base
 * URL, decodes the body as UsersRanking and unwraps its list, while an HttpError passes through
 * map unchanged.
 */
package pl.norririo.treespot.featureUser.ranking.repository

import com.github.michaelbull.result.Result
import com.github.michaelbull.result.map
import io.ktor.client.HttpClient
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.httpClient.methods.tryToGet

class HttpRankingRepository(val client: HttpClient) : RankingRepository {

    override suspend fun getRanking(): Result<List<PositionInRanking>, HttpError> =
        client.tryToGet<UsersRanking>(TreespotApplication.baseUrl + RANKING_URL).map { it.ranking }

    companion object {
        /**
         * Appended to the base URL as it is, with no separator added between them.
         */
        private const val RANKING_URL = "rest/user/ranking"
    }
}
