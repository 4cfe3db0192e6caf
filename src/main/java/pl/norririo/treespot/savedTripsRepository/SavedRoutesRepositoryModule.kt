/*
 * Koin module that binds SavedTripsRepository to TripsRepositoryController and provides one
 * RouteInformationRepository, with all dependencies resolved from the container.
 */
package pl.norririo.treespot.savedTripsRepository

import org.koin.core.module.Module
import org.koin.dsl.module
import pl.norririo.treespot.savedTripsRepository.routeInformation.RouteInformationRepository

object SavedRoutesRepositoryModule {
    operator fun invoke(): Module = module {
        single<SavedTripsRepository> { TripsRepositoryController(get()) }
        single { RouteInformationRepository(get(), get()) }
    }
}
