/*
 * Koin module that gives one shared TripsDbRepository, with its Context resolved from the
 * container.
 */
package pl.norririo.treespot.savedTripsDatabase

import org.koin.core.module.Module
import org.koin.dsl.module

object DatabaseModule {
    operator fun invoke(): Module = module {
        single { TripsDbRepository(get()) }
    }
}
