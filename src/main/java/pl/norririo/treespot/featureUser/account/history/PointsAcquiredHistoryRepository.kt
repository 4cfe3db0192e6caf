package pl.norririo.treespot.featureUser.account.history

import com.github.michaelbull.result.Result
import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.treespot.featureUser.account.points.PointsAcquiredHistory

interface PointsAcquiredHistoryRepository {
    /**
     * The points the signed-in user acquired, newest first.
     */
    suspend fun getAll(): Result<PointsAcquiredHistory, HttpError>
}
