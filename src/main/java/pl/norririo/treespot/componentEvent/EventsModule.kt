/*
 * Declares the Koin module that builds the event screens' view models, resolving each one's
 * repositories from the container at the moment that view model is requested.
 */
package pl.norririo.treespot.componentEvent

import org.koin.android.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import pl.norririo.treespot.componentEvent.calendar.EventCalendarViewModel
import pl.norririo.treespot.componentEvent.detail.EventDetailViewModel
import pl.norririo.treespot.componentEvent.list.EventListViewModel
import pl.norririo.treespot.componentEvent.modifier.EventModifiersViewModel
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository

object EventsModule {

    /**
     * Because this is an invoke operator, EventsModule() builds a new Module on each call. Each
     * repository fetched with get must be registered in another loaded module, or creating the
     * matching view model fails when Koin resolves it.
     */
    operator fun invoke(): Module = module {
        viewModel { EventCalendarViewModel() }
        viewModel {
            EventListViewModel(
                get<EventRepository>(),
                get<CategoryRepository>()
            )
        }
        viewModel {
            EventModifiersViewModel(
                get<ModifierRepresentationRepository>(),
            )
        }
        viewModel {
            EventDetailViewModel(
                get<EventRepository>(),
            )
        }
    }
}
