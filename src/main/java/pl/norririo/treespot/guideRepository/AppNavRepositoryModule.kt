package pl.norririo.treespot.guideRepository

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The guide's repositories (AppNavRepositoryModuleInvoke) as the module the application loads.
 */
object AppNavRepositoryModule {
    operator fun invoke(): Module = module { AppNavRepositoryModuleInvoke(this) }
}
