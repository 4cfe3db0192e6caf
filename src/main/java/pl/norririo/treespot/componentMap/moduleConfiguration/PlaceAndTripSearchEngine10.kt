/*
 * Assembles the unqualified SearchEngine that TrailNetworkMapModuleConfig registers as a factory,
 * so each injection of SearchEngine without a name gets a new engine from here. It differs from
 * DefaultPlaceAndTripSearchEngine6 in having no DefaultSearchSourceFactory source and in passing
 * NumberLimit.of(10) instead of 6.
 */
package pl.norririo.treespot.componentMap.moduleConfiguration

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.library.searchLibrary.engine.SearchRepositoryAssembler
import pl.norririo.library.searchLibrary.limit.NumberLimit
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.search.source.PlaceSearchSource
import pl.norririo.treespot.guideCommon.search.source.TripSearchSource
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

object PlaceAndTripSearchEngine10 : (Scope, DefinitionParameters) -> SearchEngine {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SearchEngine {
        // The place source is added before the trip source, and create() builds the engine once
        // both are in.
        return SearchRepositoryAssembler()
            .withSource(
                source = PlaceSearchSource.Factory(placeRepository = scope.get<PlaceRepository>()),
                limit = NumberLimit.of(10)
            )
            .withSource(
                source = TripSearchSource.Factory(tripRepository = scope.get<TripRepository>()),
                limit = NumberLimit.of(10)
            )
            .create()
    }
}
