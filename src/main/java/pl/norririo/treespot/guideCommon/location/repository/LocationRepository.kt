package pl.norririo.treespot.guideCommon.location.repository

import pl.norririo.treespot.guideCommon.search.result.SearchResultLocation

/**
 * The named points of the park's map that are no guide items (gates, car parks...).
 */
interface LocationRepository {
    suspend fun getLocations(): List<SearchResultLocation>
}
