/*
 * Assembles the SearchEngine that TrailNetworkMapModuleConfig registers under the name "map",
 * which FindRouteTopPanelViewModelDefinition asks for. Three sources go into one
 * SearchRepositoryAssembler, and create() turns the finished chain into the engine. The definition
 * parameters are ignored.
 */
package pl.norririo.treespot.componentMap.moduleConfiguration

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.library.searchLibrary.engine.SearchRepositoryAssembler
import pl.norririo.library.searchLibrary.limit.NoLimit
import pl.norririo.library.searchLibrary.limit.NumberLimit
import pl.norririo.treespot.componentMap.findingRoute.defaultSearchSource.DefaultSearchSourceFactory
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.search.source.PlaceSearchSource
import pl.norririo.treespot.guideCommon.search.source.TripSearchSource
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository

object DefaultPlaceAndTripSearchEngine6: (Scope, DefinitionParameters) -> SearchEngine {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SearchEngine {
        // Sources are added in this order: DefaultSearchSourceFactory with NoLimit, then places,
        // then trips, each of the last two with NumberLimit.of(6), the 6 in this object's name.
        // create() is called only after every withSource call.
        return SearchRepositoryAssembler()
            .withSource(
                source = DefaultSearchSourceFactory(),
                limit = NoLimit
            )
            .withSource(
                source = PlaceSearchSource.Factory(placeRepository = scope.get<PlaceRepository>()),
                limit = NumberLimit.of(6)
            )
            .withSource(
                source = TripSearchSource.Factory(tripRepository = scope.get<TripRepository>()),
                limit = NumberLimit.of(6)
            )
            .create()
    }

}
