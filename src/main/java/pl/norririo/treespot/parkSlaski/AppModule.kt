package pl.norririo.treespot.parkSlaski

import org.koin.android.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import pl.norririo.framework.core.taskSystem.TaskEmitter
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.library.searchLibrary.engine.SearchRepositoryAssembler
import pl.norririo.library.searchLibrary.limit.NumberLimit
import pl.norririo.treespot.commonModel.app.AppNavigationFactory
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.commonModel.screenSearch.ScreenSearchSource
import pl.norririo.treespot.componentFavourites.model.FavouritesViewModel
import pl.norririo.treespot.componentMap.exportPdf.ExportToPdfViewModel
import pl.norririo.treespot.guideCommon.search.source.ArticleSearchSource
import pl.norririo.treespot.guideCommon.search.source.PlaceSearchSource
import pl.norririo.treespot.guideCommon.search.source.TripSearchSource
import pl.norririo.treespot.guideCommon.segment.style.decorator.StyledSegmentDecorator
import pl.norririo.treespot.guideRepository.segment.style.EmptyStyledSegmentDecorator
import pl.norririo.treespot.parkSlaski.navigation.DefaultAppNavigationFactory
import pl.norririo.treespot.parkSlaski.push.dialog.OpenPushViewModel
import pl.norririo.treespot.parkSlaski.service.AppServiceExecutor
import pl.norririo.treespot.parkSlaski.ui.guide.article.contentDetail.ArticleContentDetailViewModel
import pl.norririo.treespot.parkSlaski.ui.guide.article.contentDetail.repository.ArticleContentDetailRepository
import pl.norririo.treespot.parkSlaski.ui.guide.article.contentDetail.repository.SqlArticleContentDetailRepository
import pl.norririo.treespot.parkSlaski.ui.home.HomeViewModel

object AppModule {
    operator fun invoke() = module {
        // Single plus bind: classes that ask for a BackgroundTaskExecutor share this one instance.
        single { AppServiceExecutor() } bind BackgroundTaskExecutor::class
        viewModel {
            HomeViewModel(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(named("home"))
            )
        }
        // The emitter is passed directly, not resolved from Koin, so it cannot be swapped through
        // the module.
        viewModel {
            OpenPushViewModel(
                TaskEmitter.BackgroundTaskEmitter,
                get()
            )
        }
        // Registered as a factory, so every lookup gets a newly assembled engine. The qualifier
        // must match the named("home") lookup in HomeViewModel, or Koin cannot resolve that
        // argument. Each source is capped separately: 3 places, 3 articles, 3 trips and 5 screens,
        // so up to 14 results in all.
        factory<SearchEngine>(named("home")) {
            SearchRepositoryAssembler()
                .withSource(PlaceSearchSource.Factory(get()), NumberLimit.of(3))
                .withSource(ArticleSearchSource.Factory(get(), AppConstants.noPhoto), NumberLimit.of(3))
                .withSource(TripSearchSource.Factory(get()), NumberLimit.of(3))
                .withSource(ScreenSearchSource.Factory(), NumberLimit.of(5))
                .create()
        }
        single { DefaultAppNavigationFactory() } bind AppNavigationFactory::class
        single { EmptyStyledSegmentDecorator() } bind StyledSegmentDecorator::class
        // Needs a SimpleLoader registered under the "TreespotDatabaseManager" qualifier; otherwise
        // this fails when the repository is first requested.
        single { SqlArticleContentDetailRepository(get<SimpleLoader>(named("TreespotDatabaseManager"))) } bind ArticleContentDetailRepository::class
        viewModel {
            ArticleContentDetailViewModel(
                get()
            )
        }
        viewModel {
            ExportToPdfViewModel()
        }
        viewModel { FavouritesViewModel(get(), get(), get()) }
    }
}
