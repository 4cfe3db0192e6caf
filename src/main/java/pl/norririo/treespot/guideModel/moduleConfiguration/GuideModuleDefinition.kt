/*
 * Registers the guide feature's dependencies into a Koin module when an instance is invoked with
 * that module. It adds view model factories for the place, trip and article screens, and a
 * singleton place-detail repository exposed under its interface. It also adds a sensor-driven
 * follow-rotation controller that the user-location view model receives through Koin, and the
 * in-memory database manager exposed as DatabaseUpdateTime. Each get() is resolved by Koin from
 * definitions loaded into the container, matched by the constructor parameter's type.
 */
package pl.norririo.treespot.guideModel.moduleConfiguration

import com.github.coneys.coroutinePermission.CoroutinePermissions
import kotlin.Unit
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import pl.norririo.framework.core_database.databaseManager.DatabaseUpdateTime
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.mapButtonsLibrary.userLocation.FollowRotationController
import pl.norririo.library.mapButtonsLibrary.userLocation.SensorFollowRotationController
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.treespot.commonModel.LocationRequests
import pl.norririo.treespot.guideModel.article.detail.ArticleDetailViewModel
import pl.norririo.treespot.guideModel.article.list.ArticleListViewModel
import pl.norririo.treespot.guideModel.place.detail.PlaceDetailViewModel
import pl.norririo.treespot.guideModel.place.detail.PlaceDetailWithFacebookBridgeRepository
import pl.norririo.treespot.guideModel.place.detail.PlaceDetailWithFacebookRepository
import pl.norririo.treespot.guideModel.place.list.PlaceListViewModel
import pl.norririo.treespot.guideModel.place.modifier.PlaceModifiersViewModel
import pl.norririo.treespot.guideModel.trip.detail.TripDetailFeatureViewModel
import pl.norririo.treespot.guideModel.trip.detail.content.TripContentViewModel
import pl.norririo.treespot.guideModel.trip.detail.map.TripMapViewModel
import pl.norririo.treespot.guideModel.trip.list.TripListViewModel
import pl.norririo.treespot.guideModel.trip.modifier.TripModifiersViewModel

/**
 * Implements Function1 so an instance can be called like a lambda that receives the Module to
 * fill.
 */
internal class GuideModuleDefinition : Function1<Module, Unit> {

    override fun invoke(module: Module) {

        /*VIEW MODELS*/
        with(module) {

            // Definitions declared with viewModel build a new instance for each owning
            // ViewModelStore, and each get() is resolved by the type of the named parameter.
            viewModel {
                PlaceModifiersViewModel(
                    parameterRepository = get(),
                    modifierRepository = get()
                )
            }

            viewModel {
                TripModifiersViewModel(
                    parameterRepository = get(),
                    modifierRepository = get()
                )
            }

            viewModel {
                ArticleListViewModel(articleRepository = get())
            }

            viewModel {
                PlaceListViewModel(
                    placeRepository = get(),
                    categoryRepository = get()
                )
            }

            viewModel {
                TripListViewModel(
                    tripListRepository = get(),
                    categoryRepository = get()
                )
            }

            viewModel {
                PlaceDetailViewModel(
                    placeRepository = get(),
                    favouritesRepository = get(),
                    eventRepository = get(),
                    openScheduleRepository = get()
                )
            }

            viewModel {
                ArticleDetailViewModel(
                    repository = get(),
                )
            }

            viewModel {
                TripDetailFeatureViewModel(
                    tripRepository = get(),
                    favouritesRepository = get(),
                )
            }
            // The permission helper comes from its static instance rather than from Koin, so a
            // test module cannot replace it through a definition.
            viewModel {
                TripContentViewModel(
                    suspendPermissions = CoroutinePermissions.instance
                )
            }
            viewModel {
                TripMapViewModel()
            }
        }

        /*REPOSITORIES*/
        with(module) {
            // The four get() calls are matched to the constructor's parameters by type, and bind
            // lets callers that ask for PlaceDetailWithFacebookRepository receive this same
            // singleton.
            single { PlaceDetailWithFacebookBridgeRepository(get(), get(), get(), get()) } bind
                    PlaceDetailWithFacebookRepository::class
        }

        /*User location*/
        with(module) {
            // Declared with single so one controller is shared, and bound to
            // FollowRotationController so the get() in the user-location view model resolves to
            // this instance.
            single {
                SensorFollowRotationController(
                    coroutinePermission = CoroutinePermissions.instance,
                    locationRequest = LocationRequests.fastLocationRequest
                )
            } bind FollowRotationController::class
            // This uses the same fast location request as the controller above, so both work from
            // the same request settings.
            viewModel {
                UserLocationViewModel(
                    permission = CoroutinePermissions.instance,
                    followRotationController = get(),
                    locationRequest = LocationRequests.fastLocationRequest
                )
            }
        }

        /*DATABASE*/
        with(module) {
            // The lambda only returns the existing memory manager, and the binding makes it
            // available to anything that requests DatabaseUpdateTime.
            single { TreespotDatabaseManager.memory } bind DatabaseUpdateTime::class
        }
    }

}
