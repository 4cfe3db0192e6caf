/*
 * Runs the guide's repositories against a real database that Robolectric builds from JSON asset
 * files. Before each test the shared TreespotDatabaseManager is initialized with one
 * configuration, given an update time and made to create the database, so every repository reads
 * the same seeded rows. List queries come from an ItemSqlBuilder plus ItemModifiers passed through
 * SqlItemModifierHandler, and the resulting RawSql goes to the bridge repositories. The assertions
 * fix ordering, filtering, the joined detail data, favourites observation and the filter
 * representations handed to the UI.
 */
package pl.norririo.treespot.guideRepository

import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerInitializator
import pl.norririo.framework.core_database.loader.DatabaseCoroutineSimpleLoader
import pl.norririo.framework.core_database.loader.SimpleDatabaseLoader
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.filter.Options.isPlace
import pl.norririo.library.sqlbuilder.filter.Options.isTrip
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.addDate
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.guideRepository.article.SqlArticleDetailRepository
import pl.norririo.treespot.guideRepository.article.SqlArticleRepository
import pl.norririo.treespot.guideRepository.category.CategoryBridgeRepository
import pl.norririo.treespot.guideRepository.favourites.TreespotFavouritesRepository
import pl.norririo.treespot.guideRepository.item.EventBridgeRepository
import pl.norririo.treespot.guideRepository.item.PlaceBridgeRepository
import pl.norririo.treespot.guideRepository.item.PlaceDetailBridgeRepository
import pl.norririo.treespot.guideRepository.item.TripBridgeRepository
import pl.norririo.treespot.guideRepository.location.SqlLocationRepository
import pl.norririo.treespot.guideRepository.modifier.TreespotModifierRepresentationRepository
import pl.norririo.treespot.guideRepository.multimedia.SqlItemMultimediaRepository
import pl.norririo.treespot.guideRepository.openSchedule.DbOpenScheduleRepository
import pl.norririo.treespot.guideRepository.parameter.CachedParameterStorage
import pl.norririo.treespot.guideRepository.parameter.SqlParameterRepository
import pl.norririo.treespot.guideRepository.price.DatabasePriceRepository
import pl.norririo.treespot.guideRepository.settings.SqlSettingsRepository
import pl.norririo.treespot.guideRepository.type.SqlTypeRepository
import kotlin.time.Duration.Companion.minutes

/** The guide's repositories on the seeded guide database (see the guide_database.json asset). */
@RunWith(RobolectricTestRunner::class)
class GuideRepositoriesTest {
    /**
     * The manager is referenced without a constructor, so every test shares the same instance, and
     * createDatabase re-initializes it each time. The lazy fields below are built on first use,
     * which is after createDatabase has run.
     */
    private val manager = TreespotDatabaseManager
    private val loader by lazy { SimpleDatabaseLoader(manager) }
    private val multimedia by lazy { SqlItemMultimediaRepository(loader) }
    /**
     * Queries go through a coroutine loader, while CachedParameterStorage reads through the plain
     * loader.
     */
    private val parameters by lazy { SqlParameterRepository(DatabaseCoroutineSimpleLoader(manager), CachedParameterStorage(loader)) }
    private val categories = CategoryBridgeRepository()
    private val places = PlaceBridgeRepository()
    private val trips = TripBridgeRepository()

    @Before
    fun createDatabase() {
        // The application is stored on DatabaseApplication before the manager is initialized with
        // it.
        val app = RuntimeEnvironment.getApplication()
        DatabaseApplication.application = app
        manager.initialize(DatabaseManagerInitializator(app, listOf(DatabaseConfiguration(
            dataBaseName = "guide.db", dataBaseVersion = 1, databaseStructureFile = "guide_structure.json",
            databaseDataFile = "guide_database.json", databaseUpdateTimeFile = "update_time.json",
            apiBaseAddress = "https://park-guide.example/"
        ))))
        // An update time is stored before the database is created. createDatabase is a suspend
        // call, so it is run blocking on the IO dispatcher and setup has finished before the test
        // body starts.
        manager.saveUpdateTime(UpdateTimeModel())
        runBlocking(Dispatchers.IO) { manager.createDatabase() }
    }

    /** The query the list screens make of [builder] and [modifiers]. */
    private fun sql(builder: ItemSqlBuilder, vararg modifiers: ItemModifier): RawSql = runBlocking {
        // The handler reports its query through the callback. If handle returns without calling
        // back, the `!!` below throws a NullPointerException.
        var sql: RawSql? = null
        SqlItemModifierHandler({ builder }) { sql = it }.handle(modifiers.toList())
        sql!!
    }

    @Test
    fun placesTripsEventsAndArticlesAreReadWithTheModifiersApplied() = runBlocking {
        // This query combines the place type filter, the simple, postal-code and city columns,
        // category 3 and an ascending name sort. Two places remain, in alphabetical order.
        val placeSql = sql(ItemSqlBuilder().filterByType { it.isPlace }.withSimple().withPostalCode().withCity(), ItemModifier.CategoryIds(listOf(3)), ItemModifier.Sort.Name(asc = true))
        // The row callback adds a "seen" attribute holding the row's item.id. For the second place
        // that is 103, which the next check reads back from attributes.
        val found = places.getPlaces(placeSql) { it.add("seen", it.getInt("item.id")) }
        assertEquals(listOf("Bistro Leśne", "Kawiarnia przy stawie"), found.map { it.name })
        found[1].run {
            assertEquals(listOf(ItemId(103), 3, "Aleja Stawowa 7", "41-500", "Chorzów", 103), listOf(id, categoryId, address, postalCode, cityName, attributes!!["seen"]))
        }

        // Sorting by length ascending puts 202 first, so trip 202 is shorter than 201.
        val tripSql = sql(ItemSqlBuilder().filterByType { it.isTrip }.withSimple().withTripAttributes(), ItemModifier.Sort.Length(asc = true))
        assertEquals(listOf(202, 201), trips.getTrips(tripSql).map { it.id.rawValue })
        // `single()` throws unless the EASY filter leaves exactly one trip.
        val easy = trips.getTrips(sql(ItemSqlBuilder().filterByType { it.isTrip }.withSimple().withTripAttributes(), ItemModifier.Difficulty(TripDifficulty.EASY))).single()
        assertEquals(listOf<Any>(201, 2900.0, 45.minutes, TripDifficulty.EASY), listOf(easy.id.rawValue, easy.distance.inMeters, easy.duration, easy.difficulty))
        // The result is sorted because the order of related trips is not part of the check.
        assertEquals(listOf(201, 202), trips.getTripsRelatedTo(ItemId(101)).map { it.id.rawValue }.sorted())
        // The longest trip is 201 at 2900 m, so the data description's maximum distance equals its
        // length.
        assertEquals(2900.0, trips.getDataDescription().maxDistance.inMeters, 0.0)

        val events = EventBridgeRepository(multimedia, categories, places, parameters)
        // No type filter is set here, so the event attributes and the descending start-date sort
        // alone decide the order.
        val eventSql = sql(ItemSqlBuilder().withSimple().withEventAttributes(), ItemModifier.Sort.StartDate(asc = false))
        assertEquals(listOf("Koncert w ogrodzie", "Nocne obserwacje nieba"), events.getEvents(eventSql).map { it.name })
        val detail = events.getEventDetail(ItemId(401))
        assertEquals(listOf("Obserwatorium"), detail.relatedPlaces.map { it.name })
        // Both sides are divided down to seconds because Calendar.getInstance keeps the current
        // milliseconds after set().
        assertEquals(Calendar.getInstance().apply { set(2030, Calendar.JUNE, 12, 21, 0, 0) }.time.time / 1000, detail.startDate.time / 1000)

        // As the home screen's news widget asks for them.
        val articleSql = ItemSqlBuilder().filterByType { FilterOption.EQ(it, CategoryType.ARTICLE) }.filterByAnyCategoryId { FilterOption.EQ(it, 19) }
            .withSimple().withDateAdd().sortByDateAdd { SortOption.DESC(it) }.buildSql()
        // The article SQL is built directly rather than through the modifier handler. A descending
        // add-date sort puts 302 before 301.
        val articles = SqlArticleRepository(loader).getArticles(articleSql)
        assertEquals(listOf(302, 301), articles.map { it.id.rawValue })
        assertEquals(Calendar.getInstance().apply { set(2021, Calendar.MAY, 15, 9, 0, 0) }.time.time / 1000, articles[0].attributes!!.addDate!!.time / 1000)
        assertEquals("<p>Ogród różany jest znów otwarty.</p>", SqlArticleDetailRepository(multimedia, loader).getArticleDetail(ItemId(302)).description.asString())
    }

    @Test
    fun placeDetailHasItsMultimediaParametersAndOpeningHours() = runBlocking {
        // The detail repository joins parameters, multimedia, opening schedules from the database
        // and categories for one item.
        val repository = PlaceDetailBridgeRepository(parameters, multimedia, DbOpenScheduleRepository(DatabaseCoroutineSimpleLoader(manager)), categories)
        val detail = repository.getPlaceDetail(ItemId(102))
        assertEquals("Ogród różany", detail.name)
        assertTrue(detail.isRecommended)
        // Multimedia keeps this id order, and the casts below rely on the kind at each index: a
        // wrong kind throws ClassCastException.
        assertEquals(listOf(1002, 1020, 1030), detail.multimedia.map { it.id.rawValue })
        val panorama = detail.multimedia[1] as ItemMultimedia.ScaledPhoto.Panorama
        assertEquals("Ogród z lotu ptaka", panorama.title)
        assertEquals(90.0, panorama.panoramaContent!!.northOffset, 0.0)
        assertEquals(ItemId(3), panorama.panoramaContent!!.markers.single().itemId)
        // The video id is the same string as parameter 6 in the check below.
        assertEquals("aBcDeFgHiJk", (detail.multimedia[2] as ItemMultimedia.ScaledPhoto.Youtube).videoId)

        // Parameter 6 is a string; 7 (time to spend) and 9 (entrance) are options of enums.
        val params = detail.params.associate { it.parameter.id to it.toString() }
        assertEquals(mapOf(6 to "aBcDeFgHiJk", 7 to "do 1 godziny", 9 to "Wstęp wolny"), params)
        assertEquals("https://www.instagram.com/park.guide.example/", parameters.getValuesForItem(ItemId(101)).filterIsInstance<ParameterValue.StringValue>().single { it.parameter.id == 5 }.value)
        // The check asks for every place's value of parameter 9 and keeps the items with the paid
        // option. A set is compared, so their order does not matter.
        assertEquals(setOf(101, 3, 894), parameters.getValuesByParamId(CategoryType.PLACE, 9).filter { it.toString() == "Wstęp płatny" }.map { it.itemId.rawValue }.toSet())

        // April to September every day, October to March weekends only; the season of today first.
        val summer = Calendar.getInstance().get(Calendar.MONTH) in Calendar.APRIL..Calendar.SEPTEMBER
        // The number of days in each schedule identifies it: 7 for the daily season, 2 for
        // weekends.
        assertEquals(if (summer) listOf(7, 2) else listOf(2, 7), detail.openSchedules.map { it.days.size })
        assertEquals("10:00", detail.openSchedules.first { it.days.size == 2 }.days.first().open)
        // Item 103 belongs to categories 2 and 3. The 3 matches the categoryId read from the place
        // list above.
        assertEquals(listOf(2, 3), categories.getCategoriesOf(ItemId(103)).map { it.id }.sorted())
    }

    @Test
    fun placeDetailOfAnUnknownItemFails() = runBlocking {
        val repository = PlaceDetailBridgeRepository(parameters, multimedia, DbOpenScheduleRepository(DatabaseCoroutineSimpleLoader(manager)), categories)
        // An unknown id makes the detail call throw NoSuchElementException, while the plain place
        // lookup returns null.
        assertTrue(runCatching { repository.getPlaceDetail(ItemId(999)) }.exceptionOrNull() is NoSuchElementException)
        assertNull(places.getPlace(ItemId(999)))
    }

    @Test
    fun favouritesAreAddedRemovedAndObserved() = runBlocking {
        val favourites = TreespotFavouritesRepository()
        // An unlimited channel lets the collector send without ever suspending, so no emission is
        // lost while the test thread is busy.
        val seen = Channel<Boolean>(Channel.UNLIMITED)
        val observer = launch(Dispatchers.IO) { favourites.observe(102).collect { seen.send(it) } }
        // The first emission reports the current state, which is not a favourite yet.
        assertFalse(seen.receive())
        favourites.add(102)
        // A duplicate add must not emit a second true. If it did, the receive after remove would
        // read that true and fail.
        favourites.add(102)
        assertTrue(seen.receive())
        // The favourites list reads the planner.
        suspend fun favouritePlaces() = places.getPlaces(sql(ItemSqlBuilder().filterByType { it.isPlace }.withSimple(), ItemModifier.Favourites)).map { it.id.rawValue }
        // ItemModifier.Favourites limits the place list to favourites, so the list follows add and
        // remove.
        assertEquals(listOf(102), favouritePlaces())
        assertFalse(favourites.observe(101).first())
        favourites.remove(102)
        assertFalse(seen.receive())
        assertEquals(emptyList<Int>(), favouritePlaces())
        // The observer is a child of runBlocking and its collection is still running, so it is
        // cancelled here to let the test return.
        observer.cancel()
    }

    @Test
    fun typesSettingsPricesLocationsAndFilters() = runBlocking {
        val types = SqlTypeRepository(loader)
        // An unknown id gives CategoryType.ERROR rather than an exception.
        assertEquals(listOf(CategoryType.PLACE, CategoryType.EVENT, CategoryType.ERROR), listOf(3, 401, 999).map { types.getType(ItemId(it)) })
        val settings = SqlSettingsRepository(loader)
        assertEquals("http://maps.example:8091/styles/basic-preview/{z}/{x}/{y}@2x.png", settings.getValue("app-raster-tile-url"))
        // A key with no row gives null, and getSettings holds only the one stored key.
        assertNull(settings.getValue("app-contact-email"))
        assertEquals(setOf("app-raster-tile-url"), settings.getSettings().keys)
        assertEquals(listOf(10.0 to 6.0, 25.0 to 15.0), DatabasePriceRepository(loader).getPrices().map { it.normalValue to it.reducedValue })
        assertEquals(listOf("Brama wschodnia", "Parking zachodni"), SqlLocationRepository(loader).getLocations().map { it.name })

        val tripCategories = categories.getCategories(CategoryType.TRIP) as CategoryHierarchy.Single
        // Trip categories form a single hierarchy under parent 4 with children 5, 6 and 16.
        assertEquals(4 to listOf(5, 6, 16), tripCategories.parent.id to tripCategories.childCategories.map { it.id })
        assertEquals(2, (categories.getCategories(CategoryType.PLACE) as CategoryHierarchy.Single).childCategories.size)

        val filters = TreespotModifierRepresentationRepository(categories, trips)
        // The chosen categories are the children of child category 5, looked up through the
        // repository. The `!!` fails the test if 5 is unknown.
        val chosen = categories.getChildCategoryById(5)!!.childCategories
        val tripFilters = filters.get(CategoryType.TRIP, listOf(ItemModifier.Category(chosen), ItemModifier.Sort.Length(asc = true)))
        assertEquals(chosen, (tripFilters[0] as ModifierViewRepresentation.Category).selectedCategories)
        // Of the simple entries, only the first is applied, which matches the Length sort passed
        // in.
        assertEquals(listOf(true, false), tripFilters.filterIsInstance<ModifierViewRepresentation.Simple>().map { it.isApplied })
        // The distance filter's upper end is the longest trip, 2900 m, taken from the trip
        // repository.
        assertEquals(2900.0, tripFilters.filterIsInstance<ModifierViewRepresentation.TripDistance>().single().to.inMeters, 0.0)
        // With no modifiers, the second place entry is an ascending name sort.
        assertEquals(ItemModifier.Sort.Name(asc = true), (filters.get(CategoryType.PLACE, emptyList())[1] as ModifierViewRepresentation.Simple).itemModifier)
    }
}
