/*
 * Registers every definition object of this package in one Koin module and sets the lifetime of
 * each: factory for the two search engines, single for RouteFinderProvider and HttpRouteFinder,
 * and viewModel for the seven view models. Each lambda forwards its receiver scope as this and its
 * DefinitionParameters as it to the definition's invoke.
 */
package pl.norririo.treespot.componentMap.moduleConfiguration

import org.koin.android.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.treespot.componentMap.navigation.RouteFinderProvider
import pl.norririo.treespot.componentMap.navigation.FindingRouteViewModel
import pl.norririo.treespot.componentMap.cumulative.CumulativeMapFeatureViewModel
import pl.norririo.treespot.componentMap.cumulative.map.CumulativeMapViewModel
import pl.norririo.treespot.componentMap.cumulative.toolbar.CumulativeMapToolbarViewModel
import pl.norririo.treespot.guideModel.map.MapModifiersViewModel
import pl.norririo.treespot.componentMap.routeInformation.RouteInformationViewModel
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.FindRouteTopPanelViewModel
import pl.norririo.treespot.routeFinder.HttpRouteFinder

object TrailNetworkMapModuleConfig : (Module) -> Unit {
    override fun invoke(module: Module): Unit = module.run {
        // The two SearchEngine factories can coexist only because the second carries the
        // named("map") qualifier. An unnamed request gets the engine with the limit of 10, and a
        // "map" request gets the one that includes the default source.
        factory<SearchEngine> {
            PlaceAndTripSearchEngine10(this, it)
        }
        factory<SearchEngine>(named("map")) {
            DefaultPlaceAndTripSearchEngine6(this, it)
        }
        // single keeps one RouteFinderProvider per container, shared by every
        // FindingRouteViewModel created below.
        single<RouteFinderProvider> {
            RouteFinderProviderDefinition(this, it)
        }
        // viewModel ties each instance to an Android ViewModel owner, so it is kept across
        // configuration changes instead of being rebuilt on every request.
        viewModel<FindingRouteViewModel> {
            FindingRouteViewModelDefinition(this, it)
        }
        viewModel<CumulativeMapFeatureViewModel> {
            CumulativeMapFeatureViewModelDefinition(this, it)
        }
        viewModel<CumulativeMapViewModel> {
            CumulativeMapViewModelDefinition(this, it)
        }
        viewModel<CumulativeMapToolbarViewModel> {
            CumulativeMapToolbarViewModelDefinition(this, it)
        }
        viewModel<MapModifiersViewModel> {
            MapModifiersViewModelDefinition(this, it)
        }
        viewModel<RouteInformationViewModel> {
            RouteInformationViewModelDefinition(this, it)
        }
        viewModel<FindRouteTopPanelViewModel> {
            FindRouteTopPanelViewModelDefinition(this, it)
        }
        single<HttpRouteFinder> {
            HttpRouteFinderDefinition(this, it)
        }
    }
}
