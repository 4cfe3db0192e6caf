package pl.norririo.treespot.guideRepository

import java.io.IOException
import kotlin.reflect.KClass
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pl.norririo.framework.core_database.loader.CoroutineSimpleLoader
import pl.norririo.framework.core_database.loader.SimpleLoader
import pl.norririo.framework.core_treespot_framework.RecordingComponent
import pl.norririo.framework.core_treespot_framework.TestTreespotApplication
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.finishTestApplication
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.treespot.guideCommon.article.repository.ArticleDetailRepository
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.item.addDate
import pl.norririo.treespot.guideCommon.location.repository.LocationRepository
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierRepresentationRepository
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideCommon.news.repository.NewsRepository
import pl.norririo.treespot.guideCommon.openSchedule.OpenScheduleRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterStorage
import pl.norririo.treespot.guideCommon.place.repository.PlaceDetailRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.price.PriceRepository
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.segment.storage.SegmentStorage
import pl.norririo.treespot.guideCommon.segment.style.decorator.StyledSegmentDecorator
import pl.norririo.treespot.guideCommon.segment.tag.RouteSegmentTagRepository
import pl.norririo.treespot.guideCommon.settings.SettingsRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.guideCommon.type.GuideTypeRepository
import pl.norririo.treespot.guideRepository.parameter.SqlParameterRepository
import pl.norririo.treespot.guideRepository.segment.DatabaseStyledSegmentsRepository
import pl.norririo.treespot.guideRepository.segment.GpxStyledSegmentsRepository
import pl.norririo.treespot.guideRepository.segment.ids.SegmentIdRepository
import pl.norririo.treespot.guideRepository.segment.storage.DatabaseSegmentStorage
import pl.norririo.treespot.guideRepository.segment.storage.GpxSegmentStorage
import pl.norririo.treespot.guideRepository.segment.style.EmptyStyledSegmentDecorator
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository
import stubs.server.StandInServers

/** The repository module as the application loads it (with the decorator the app module gives). */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestTreespotApplication::class)
class AppNavRepositoryModuleTest {
    private val app = RuntimeEnvironment.getApplication() as TestTreespotApplication
    private val koin by lazy {
        RecordingComponent.databaseGate.complete(Unit)
        runBlocking { TreespotApplication.databasesCreation.join() }
        // Adds to the Koin the application started. The decorator normally comes from the app
        // module.
        loadKoinModules(listOf(AppNavRepositoryModule(), module { single<StyledSegmentDecorator> { EmptyStyledSegmentDecorator() } }))
        GlobalContext.get()
    }

    @After
    fun finish() {
        StandInServers.stop()
        finishTestApplication()
    }

    @Test
    fun everyRepositoryResolves() = runBlocking {
        // Each interface must resolve; the class name is the message of a failing assertion.
        listOf(
            CategoryRepository::class, EventRepository::class, PlaceRepository::class, PriceRepository::class, PlaceDetailRepository::class,
            TripRepository::class, TripDetailRepository::class, ModifierRepresentationRepository::class, FavouritesRepository::class,
            ItemMultimediaRepository::class, SettingsRepository::class, ArticleRepository::class, ArticleDetailRepository::class,
            LocationRepository::class, ParameterStorage::class, SegmentIdRepository::class, OpenScheduleRepository::class,
            NewsRepository::class, RouteSegmentTagRepository::class, GuideTypeRepository::class,
        ).forEach { @Suppress("UNCHECKED_CAST") assertNotNull(it.simpleName, koin.get(it as KClass<Any>)) }
        // The same instance comes back under both types, so the parameter repository is one
        // binding seen through its interface.
        assertSame(koin.get<SqlParameterRepository>(), koin.get<ParameterRepository>())
        // Both loaders are bound under the database manager's name.
        assertNotNull(koin.get<SimpleLoader>(named("TreespotDatabaseManager")))
        assertNotNull(koin.get<CoroutineSimpleLoader>(named("TreespotDatabaseManager")))
        // Koin hands out the router that the application currently holds.
        assertSame(app.currentControlledRouter, koin.get<ControlledRouter>())
        // The test application's router is a navigation one: the database's segments and styles.
        assertTrue(koin.get<SegmentStorage>() is DatabaseSegmentStorage)
        // The GPX qualifier selects the GPX storage and styles, while the unqualified ones come
        // from the database.
        assertTrue(koin.get<SegmentStorage>(named("GPX")) is GpxSegmentStorage)
        assertTrue(koin.get<StyledSegmentsRepository>() is DatabaseStyledSegmentsRepository)
        assertTrue(koin.get<StyledSegmentsRepository>(named("GPX")) is GpxStyledSegmentsRepository)
        // The raster tile setting is read from the seeded settings as a template with zoom and
        // tile placeholders.
        assertEquals("http://maps.example:8091/styles/basic-preview/{z}/{x}/{y}@2x.png", koin.get<SettingsRepository>().getValue("app-raster-tile-url"))
    }

    @Test
    fun newsComeFromTheParkApiAndFailWithoutIt() = runBlocking {
        val news = koin.get<NewsRepository>()
        // With the servers down the call throws, and runCatching keeps the exception so its type
        // can be checked.
        assertTrue(runCatching { news.getNews() }.exceptionOrNull() is IOException)

        // Started here, so the failing call above runs first.
        StandInServers.start()
        val articles = news.getNews()
        assertEquals(listOf("Otwarcie ogrodu różanego", "Nowy sezon kolejki"), articles.map { it.name })
        // Both news items carry category 19, the category the article list loads.
        assertEquals(listOf(19, 19), articles.map { it.categoryId })
        // The first item's add date is later than the second's, so the news come newest first.
        assertTrue(articles[0].attributes!!.addDate!!.after(articles[1].attributes!!.addDate))
    }
}
