package pl.norririo.treespot.featureUser.ranking.repository

import com.github.michaelbull.result.Result
import pl.norririo.library.httpClient.error.HttpError

interface RankingRepository {
    /**
     * All users by their points, best first.
     */
    suspend fun getRanking(): Result<List<PositionInRanking>, HttpError>
}
