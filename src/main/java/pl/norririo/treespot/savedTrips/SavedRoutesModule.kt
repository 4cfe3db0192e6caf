/*
 * Koin module that provides SavedTripsViewModel, with its repository resolved from the container.
 */
package pl.norririo.treespot.savedTrips

import org.koin.android.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object SavedRoutesModule {
    operator fun invoke(): Module = module {
        viewModel { SavedTripsViewModel(get()) }
    }
}
