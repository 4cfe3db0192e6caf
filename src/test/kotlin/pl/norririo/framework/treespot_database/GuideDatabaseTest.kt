/*
 * Tests building the guide database from its assets, reading it through the SQL builders, and
 * updating it from the server run by StandInServers. Before each test, TreespotDatabaseManager is
 * initialized with one configuration, its saved update time is reset, and the database is created
 * on the IO dispatcher. rows() turns any RawSql result into a list of column-to-value maps.
 * update() runs updateFromApi and appends each reported TaskState to states. The last test instead
 * drives the same updater through TestTaskService. @After disposes subscriptions and stops the
 * servers.
 */
package pl.norririo.framework.treespot_database

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale
import io.reactivex.disposables.CompositeDisposable
import java.net.ConnectException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core.taskSystem.TaskEmitter
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core.taskSystem.TestTask
import pl.norririo.framework.core.taskSystem.TestTaskService
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.configuration.AbstractRouterSettings
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerInitializator
import pl.norririo.framework.core_database.extensions.getIndexAndSetDate
import pl.norririo.framework.core_database.extensions.getIndexWithDefaultValue
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_database.loader.DatabaseCoroutineSimpleLoader
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.updateService.UpdateFinishedGateway
import pl.norririo.framework.core_database.updater.TreespotDatabaseUpdater
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.PageSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.mall.ArticleSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.route.DrawIngredientsSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.route.RoutePointSqlBuilder
import pl.norririo.framework.treespot_database.sqlBuilder.route.RouteSegmentSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.sqlbuilder.filter.Options.isEqualTo
import pl.norririo.library.sqlbuilder.filter.Options.isIn
import pl.norririo.library.sqlbuilder.filter.Options.isPlace
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import stubs.server.StandInServers

/** The guide database built from its assets, read by the SQL builders and updated from the park api stand-in. */
@RunWith(RobolectricTestRunner::class)
class GuideDatabaseTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = TreespotDatabaseManager
    /**
     * Names the assets for the structure, the seed data and the update time that createDatabase
     * reads.
     */
    private val configuration = DatabaseConfiguration(
        dataBaseName = "guide.db", dataBaseVersion = 1, databaseStructureFile = "guide_structure.json",
        databaseDataFile = "guide_database.json", databaseUpdateTimeFile = "update_time.json",
        apiBaseAddress = "https://park-guide.example/"
    )
    /**
     * Passed both to updateFromApi and to the TreespotDatabaseUpdater in the service test, so both
     * reach the same server.
     */
    private val retrofit = Retrofit.Builder().baseUrl("https://park-guide.example/")
        .addConverterFactory(MoshiConverterFactory.create()).build()
    /**
     * Every TaskState reported during a test, in order; the update tests compare it by index and
     * by content.
     */
    private val states = mutableListOf<TaskState>()
    /**
     * Subscriptions on shared emitters are cleared after each test, so they stop adding to a
     * finished test's lists.
     */
    private val disposables = CompositeDisposable()

    @Before
    fun createDatabase() {
        // The application is set before the manager is initialized, and creation blocks on the IO
        // dispatcher, so every test starts with the data ready.
        DatabaseApplication.application = app
        manager.initialize(DatabaseManagerInitializator(app, listOf(configuration)))
        // The manager is one object for the whole run: each test starts from data never updated.
        manager.saveUpdateTime(UpdateTimeModel())
        runBlocking(Dispatchers.IO) { manager.createDatabase() }
    }

    @After
    fun stopServers() {
        disposables.clear()
        StandInServers.stop()
    }

    /**
     * Each row becomes a map from column name to its string value, null for SQL NULL.
     * generateSequence stops when moveToNext returns false, so an empty result gives an empty
     * list. use closes the cursor even when reading throws.
     */
    private fun rows(sql: RawSql): List<Map<String, String?>> = runBlocking {
        DatabaseCoroutineSimpleLoader(manager).load(sql).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.columnNames.associateWith { cursor.getString(cursor.getColumnIndex(it)) } else null }.toList()
        }
    }

    /**
     * Returns what updateFromApi returns: true in the test where the server's data changed, and
     * false where the update times still match.
     */
    private fun update(): Boolean = runBlocking(Dispatchers.IO) { manager.updateFromApi({ states += it }, retrofit) }

    @Test
    fun databaseIsBuiltFromTheStructureAssetAndFilledFromTheSeed() {
        assertTrue(manager.currentDatabase.currentState.dataReady)
        // As the place list asks for the places of a category.
        val places = rows(
            ItemSqlBuilder().filterByType { it.isPlace }.withSimple().withPostalCode().withCity()
                .filterByAnyCategoryId { FilterOption.EQ(it, 2) }.groupById().buildSql()
        )
        assertEquals(
            setOf("Stacja kolejki Wschód", "Stacja kolejki Zachód", "Obserwatorium", "Ogród różany", "Kawiarnia przy stawie"),
            places.map { it["name"] }.toSet()
        )
        assertEquals("Chorzów", places.first()["city_name"])
        assertEquals("1001", places.single { it["id"] == "101" }["photo_id"])
        // This is the seed's update time, which later tests expect to change only after a
        // successful update.
        assertEquals(1620000000000, manager.memory.lastModifiedTime)

        assertEquals("O aplikacji", rows(PageSqlBuilder().filterBySlug { FilterOption.EQ(it, "app-info") }.withContent().withName().buildSql()).single()["name"])
        assertEquals("Cennik kolejki parkowej", rows(ArticleSqlBuilder().withName().withContent().filterById { FilterOption.EQ(it, 58) }.buildSql()).single()["title"])
    }

    @Test
    fun aColumnTheQueryLacksTakesItsDefaultOrIsSkipped() = runBlocking {
        // Only id is selected, so item.name and item.date are absent from the cursor.
        DatabaseCoroutineSimpleLoader(manager).load(RawSql("SELECT id FROM item", listOf())).use { cursor ->
            cursor.moveToFirst()
            var name = "?"
            // With the column absent, the default block runs and sets name from "?" to "", while
            // the block that reads the index does not run.
            cursor.getIndexWithDefaultValue("item.name", { name = "" }) { name = cursor.getString(it) }
            assertEquals("", name)
            // getIndexAndSetDate skips its block for the absent column, so name keeps the "" set
            // above.
            cursor.getIndexAndSetDate("item.date") { name = it.toString() }
            assertEquals("", name)
        }
    }

    @Test
    fun optionalColumnFlagsFollowTheStructure() {
        // The guide structure asset, checked as the database was built, has every optional column.
        GuideApplicationDatabaseSettings.run {
            // Every optional column flag is true after building from the guide structure asset.
            assertTrue(reversedDurationEnabled && multimediaTranslationEnabled && cssClassEnabled && sundayOpenedEnabled && paramIconEnabled)
        }
        // Two flags are cleared before the check to see which ones it sets again.
        GuideApplicationDatabaseSettings.reversedDurationEnabled = false
        GuideApplicationDatabaseSettings.itemWeightEnabled = false
        // The item table is written in quoted lower case and has a weight column, so the check
        // turns itemWeightEnabled back on. The trip table has only item_id and duration, so
        // reversedDurationEnabled stays off.
        GuideDatabaseStructureChecker().check("CREATE TABLE trip (item_id INTEGER, duration INTEGER);create table \"item\" (id INTEGER, weight INTEGER);")
        assertFalse(GuideApplicationDatabaseSettings.reversedDurationEnabled)
        assertTrue(GuideApplicationDatabaseSettings.itemWeightEnabled)
    }

    @Test
    fun routeBuildersGiveATripsSegmentsPointsAndColour() {
        // Sets the global router settings to navigation before the route queries are built.
        DatabaseApplication.routerSettings = object : AbstractRouterSettings() {
            override val routerType = RouterType.NAVIGATION
            override val segmentColorParamId = 1
            override val defaultTripWidth = 1f
            override val defaultColorParamsJson = "[]"
        }
        val segments = rows(RouteSegmentSqlBuilder().withReversed().filterByTripId { it.isIn(listOf(202)) }.withAll().buildSql())
        // Trip 202 has segment 5 not reversed and segment 2 reversed.
        assertEquals(mapOf("5" to "0", "2" to "1"), segments.associate { it["id"] to it["reversed"] })
        val draw = rows(DrawIngredientsSqlBuilder().withIntParam { it.withAll() }.withCategoryCssClass().filterByTripId { it.isEqualTo(202) }.buildSql(true))
        assertEquals(setOf("5", "2"), draw.map { it["route_segment_id"] }.toSet())
        // Every drawing row of the trip carries the parameter value 3 and the category class
        // dashed.
        assertTrue(draw.all { it["value"] == "3" && it["css_class"] == "dashed" && it["trip_id"] == "202" })
        val points = rows(RoutePointSqlBuilder().withAll().filterBySegmentId { FilterOption.EQ(it, 2) }.buildSql())
        // The points of segment 2 come back in the order 4, 5, 6.
        assertEquals(listOf("4", "5", "6"), points.map { it["id"] })
    }

    @Test
    fun changedLanguageSelectsItsTranslations() {
        // The locale is saved before the change and restored in finally, together with switching
        // back to pl, so later tests see the original language even if an assertion fails.
        val defaultLocale = Locale.getDefault()
        val languageManager = LanguageManager(Robolectric.buildActivity(AppCompatActivity::class.java).get())
        try {
            languageManager.changeLanguage("en")
            // Idling runs whatever the language change queued on the main looper before the data
            // is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("en", LanguageManager.data.value)
            assertEquals("Observatory", rows(ItemSqlBuilder().withName().filterById { FilterOption.EQ(it, 101) }.buildSql()).single()["name"])
        } finally {
            languageManager.changeLanguage("pl")
            Locale.setDefault(defaultLocale)
        }
    }

    @Test
    fun updateBringsARowTheParkApiChanged() {
        // The server's copy of item 101 gets a new phone number before the update, so the update
        // has a change to bring.
        val park = StandInServers.start().parkDatabase
        park.changeRow("item", 101, "phone", "+48 32 111 11 11")
        val actions = mutableListOf<String>()
        // Collects the action names the update broadcasts, in order.
        disposables.add(UpdateFinishedGateway.databaseUpdateEmitter.subscribe { actions += it })

        assertTrue(update())
        assertEquals("+48 32 111 11 11", rows(ItemSqlBuilder().withPhone().filterById { FilterOption.EQ(it, 101) }.buildSql()).single()["phone"])
        // After the update, the stored time is the server's lastModifiedTime.
        assertEquals(park.updateTime()["lastModifiedTime"].toString().toLong(), manager.memory.lastModifiedTime)
        assertEquals(listOf("action_update_finished", "action_database_switched"), actions)
        // The second reported state is the download, which comes after the update check seen in
        // the next test.
        assertEquals(TreespotDatabaseUpdater.downloadTask, states[1])
        assertTrue(states.last().isDone)
        // Everything else came over too.
        assertEquals(6, rows(ItemSqlBuilder().filterByType { it.isPlace }.buildSql()).size)
    }

    @Test
    fun updateIsNotNeededWhileTheTimesMatch() {
        StandInServers.start()
        // With the server unchanged, the times match, and the update stops after exactly two
        // states: the check and the not needed result.
        assertFalse(update())
        assertEquals(listOf(TreespotDatabaseUpdater.updateCheckTask, TreespotDatabaseUpdater.updateNotNeededTask), states)
    }

    @Test
    fun updateWithTheServerDownFailsItsTask() {
        // The background emitter is shared, so these subscriptions see what the service reports;
        // skip(1) drops the first service state the relay emits.
        val emitter = TaskEmitter.BackgroundTaskEmitter
        val serviceStates = mutableListOf<TaskServiceState>()
        disposables.add(emitter.emitter.subscribe { states += it })
        disposables.add(emitter.serviceStateRelay.observable.skip(1).subscribe { serviceStates += it })
        // With the servers stopped, the updater's request fails to connect.
        StandInServers.stop()
        TestTaskService.tasks = listOf(TreespotDatabaseUpdater(TestTask.FIRST, manager, retrofit))

        val service = Robolectric.buildService(TestTaskService::class.java).create()
        // The intent names TestTask.FIRST, the task placed in TestTaskService.tasks above, and
        // starts it as command 1.
        service.withIntent(Intent().putExtras(Bundle().apply { putServiceTask(TestTask.FIRST, 1) })).startCommand(0, 1)
        // Polls for up to 10 s until the service reports IDLE, idling the main looper and sleeping
        // 2 ms between checks; it throws IllegalStateException if IDLE never comes.
        val end = System.currentTimeMillis() + 10000
        while (TaskServiceState.IDLE !in serviceStates) {
            check(System.currentTimeMillis() < end) { "The update did not end" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(2)
        }

        // Exactly one ERROR state is reported, and its throwable is a ConnectException.
        assertTrue(serviceStates.filterIsInstance<TaskServiceState.ERROR>().single().value.systemErrorThrowable is ConnectException)
        assertEquals(service.get().getErrorTask().message, states.last().message)
        // The failed update leaves the seed's update time in place.
        assertEquals(1620000000000, manager.memory.lastModifiedTime)
    }
}
