/*
 * Builds the seeded guide database under Robolectric, then runs SqlItemModifierHandler with
 * modifier lists over place and trip queries and compares the ids selected. createDatabase runs
 * before each test. ids hands the handler a builder factory and a callback; the callback runs the
 * produced SQL through DatabaseCoroutineSimpleLoader and reads the first column of each row.
 */
package pl.norririo.treespot.guideCommon.modifier.handler.sql

import android.os.Parcel
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerInitializator
import pl.norririo.framework.core_database.loader.DatabaseCoroutineSimpleLoader
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.isPlace
import pl.norririo.library.sqlbuilder.filter.Options.isTrip
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty

/** Modifiers applied to the queries of the seeded guide database (see the guide_database.json asset). */
@RunWith(RobolectricTestRunner::class)
class SqlItemModifierHandlerTest {
    private val manager = TreespotDatabaseManager
    /**
     * These are lambdas rather than builders, so each query starts from a fresh ItemSqlBuilder of
     * places or trips.
     */
    private val places = { ItemSqlBuilder().filterByType { it.isPlace }.withSimple() }
    private val trips = { ItemSqlBuilder().filterByType { it.isTrip }.withSimple() }

    @Before
    fun createDatabase() {
        val app = RuntimeEnvironment.getApplication()
        // The application is set before initialize and createDatabase, which run against it.
        DatabaseApplication.application = app
        manager.initialize(DatabaseManagerInitializator(app, listOf(DatabaseConfiguration(
            dataBaseName = "guide.db", dataBaseVersion = 1, databaseStructureFile = "guide_structure.json",
            databaseDataFile = "guide_database.json", databaseUpdateTimeFile = "update_time.json",
            apiBaseAddress = "https://park-guide.example/"
        ))))
        // An update time is stored before the database is created.
        manager.saveUpdateTime(UpdateTimeModel())
        // Creation runs on the IO dispatcher, and runBlocking holds the test until it ends.
        runBlocking(Dispatchers.IO) { manager.createDatabase() }
    }

    /** The ids of the items the query made from [modifiers] selects, in its order. */
    private fun ids(builder: () -> ItemSqlBuilder, vararg modifiers: ItemModifier): List<Int> = runBlocking {
        // Filled inside the callback; if the handler never calls back, the result stays empty.
        var ids = emptyList<Int>()
        // generateSequence ends at the first null, which comes when moveToNext finds no more rows.
        // use then closes the cursor.
        SqlItemModifierHandler(builder) { sql ->
            ids = DatabaseCoroutineSimpleLoader(manager).load(sql).use { cursor ->
                generateSequence { if (cursor.moveToNext()) cursor.getInt(0) else null }.toList()
            }
        }.handle(modifiers.toList())
        ids
    }

    @Test
    fun placesOfACategoryComeSortedByName() {
        // The expected ids are in the query's order; 103 appears through its extra category.
        val attractions = Category.Child(2, "Atrakcje", CategoryType.PLACE, true, true, true, 1)
        // Place 103 is in category 3 and, as an extra category, in 2.
        assertEquals(listOf(103, 101, 102, 3, 894), ids(places, ItemModifier.Category(listOf(attractions)), ItemModifier.Sort.Name(true)))
    }

    @Test
    fun tripsAreFilteredByLengthDurationAndDifficultyAndSorted() {
        // Only trip 202 lies between 2000 and 2500 metres, and only trip 201 lies between 40 and
        // 60 minutes.
        assertEquals(listOf(202), ids(trips, ItemModifier.Distance(2000.0.meters, 2500.0.meters)))
        assertEquals(listOf(201), ids(trips, ItemModifier.Duration(40.minutes, 60.minutes)))
        // Handed on in a parcel (the map's intent), the range comes back whole.
        val parcel = Parcel.obtain().apply { writeParcelable(ItemModifier.Duration(40.minutes, 60.minutes), 0); setDataPosition(0) }
        // setDataPosition(0) rewinds the parcel so that reading starts where writing began.
        assertEquals(ItemModifier.Duration(40.minutes, 60.minutes), parcel.readParcelable<ItemModifier>(javaClass.classLoader))
        assertEquals(listOf(202), ids(trips, ItemModifier.Difficulty(TripDifficulty.MEDIUM)))
        // The two sorts put 202 first by length and 201 first by duration.
        assertEquals(listOf(202, 201), ids(trips, ItemModifier.Sort.Length(true)))
        assertEquals(listOf(201, 202), ids(trips, ItemModifier.Sort.Duration(false)))
        // Of the two trips, only 201 is related to place 103.
        assertEquals(listOf(201), ids(trips, ItemModifier.Related.TripsRelatedToPlace(ItemId(103))))
    }

    @Test
    fun invalidModifiersAndAnUndefinedDifficultyChangeNothing() {
        // With no modifiers there are six places. Results are compared as sets, so only membership
        // counts.
        val all = ids(places).toSet()
        assertEquals(6, all.size)
        // An empty category list and a distance range whose two ends are equal leave the six
        // places unchanged.
        assertEquals(all, ids(places, ItemModifier.Category(emptyList()), ItemModifier.Distance(500.0.meters, 500.0.meters)).toSet())
        // The undefined difficulty keeps both trips.
        assertEquals(2, ids(trips, ItemModifier.Difficulty(TripDifficulty.UNDEFINED)).size)
    }

    @Test
    fun placeFilters() {
        // Items with a sound or a panorama, not only those with both.
        assertEquals(setOf(101, 102), ids(places, ItemModifier.WithMultimedia(MultimediaType.SOUND), ItemModifier.WithMultimedia(MultimediaType.PANORAMA)).toSet())
        // Excluding category 3 removes 103 and 104 from the six.
        assertEquals(setOf(3, 894, 101, 102), ids(places, ItemModifier.ExcludeCategoryIds(listOf(3))).toSet())
        assertEquals(setOf(102, 103), ids(places, ItemModifier.EnumParamValues(7, listOf("71"))).toSet())
        assertEquals(setOf(101, 102), ids(places, ItemModifier.Recommended(true)).toSet())
        // The limit keeps the first two rows after the name sort.
        assertEquals(listOf(104, 103), ids(places, ItemModifier.Sort.Name(true), ItemModifier.Limit(2)))
        // The bistro is the place nearest to this point.
        assertEquals(104, ids(places, ItemModifier.Sort.UserLocation(50.2781, 18.9704)).first())
    }
}
