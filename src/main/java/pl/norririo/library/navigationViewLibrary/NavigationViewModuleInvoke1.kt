/*
 * Registers navigation view dependencies in a Koin module. It adds a view model built by the
 * factory object and one shared AppNavigationController. The bind call makes that controller also
 * resolvable as NavigationController, which the view model factory depends on.
 */
package pl.norririo.library.navigationViewLibrary

import org.koin.android.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import pl.norririo.library.navigationViewLibrary.controller.NavigationController

object NavigationViewModuleInvoke1 : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        module.apply {
            viewModel(definition = NavigationViewModuleInvoke1Factory)
            single(definition = NavigationViewModuleInvoke1Single) bind NavigationController::class
        }
    }
}
