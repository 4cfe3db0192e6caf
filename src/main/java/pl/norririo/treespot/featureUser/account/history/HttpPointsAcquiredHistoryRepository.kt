/*
 * Fetches the user's points-acquired history over HTTP and returns it as a Result, so callers get
 * either the decoded history or an HttpError rather than an exception.
 */
package pl.norririo.treespot.featureUser.account.history

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.httpClient.error.mapCallError
import pl.norririo.treespot.featureUser.account.points.PointsAcquiredHistory

class HttpPointsAcquiredHistoryRepository(val client: HttpClient) : PointsAcquiredHistoryRepository {

    override suspend fun getAll(): Result<PointsAcquiredHistory, HttpError> {
        return try {
            // The path is appended directly to baseUrl, so baseUrl must end with a slash.
            client
                .get<PointsAcquiredHistory>("${TreespotApplication.baseUrl}rest/user/scores")
                .let(::Ok)
        } catch (e: Throwable) {
            // Any thrown failure from the request or decoding becomes an Err via mapCallError.
            Err(e.mapCallError())
        }
    }
}
