/*
 * Robolectric application that sets up only the quest database, with one DatabaseConfiguration
 * passed to QuestApplication through QuestInitializator, and creates it in createDatabases. Tests
 * block on awaitDatabase before touching the repositories and use waitFor to turn the main looper
 * while work from io threads posts its results back.
 */
package pl.norririo.framework.treespot_quest_framework

import android.os.Looper
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import pl.norririo.framework.core_treespot_framework.ListeningRouter
import pl.norririo.framework.core_treespot_framework.TestSettings
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.TreespotFileSettings
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.interferer.QuestPlayInterferer
import pl.norririo.framework.treespot_quest_framework.initializator.QuestApplication
import pl.norririo.framework.treespot_quest_framework.initializator.QuestInitializator

/**
 * An application with only the quest database, configured as QuestComponent does it.
 */
class QuestTestApplication : TreespotApplication("https://park-guide.example/") {
    override val currentControlledRouter = ListeningRouter()
    override val appSettings = TestSettings
    override val appFileSettings = TreespotFileSettings

    override fun initializeDatabaseMangers() {
        // dbName is the base URL given to the constructor, and QuestPlayInterferer is the
        // configuration's only interferer.
        QuestApplication.initialize(QuestInitializator(this, listOf(DatabaseConfiguration(
            version = 5, databaseFileName = "quest_treespot.db", structureFileName = "quest_structure.json",
            queriesDatabaseFileName = "quest_database.json", dbName = baseUrl, interferers = listOf(QuestPlayInterferer),
            preferencesName = "quest_database_manager_preferences"
        ))))
        // The manager is one object for the whole run: each test starts from data never updated.
        QuestDatabaseManager.saveUpdateTime(UpdateTimeModel())
    }

    override suspend fun createDatabases() = QuestDatabaseManager.createDatabase()

    companion object {
        // Blocks the test thread until the application's databasesCreation job has completed.
        fun awaitDatabase() = runBlocking { databasesCreation.join() }

        /** Runs the main looper until [condition] holds (work posted back from the io threads). */
        fun waitFor(condition: () -> Boolean) {
            // Ten seconds from the first call; check then throws IllegalStateException with the
            // message Timed out.
            val end = System.currentTimeMillis() + 10_000
            while (!condition()) {
                check(System.currentTimeMillis() < end) { "Timed out" }
                // Each round drains the main looper's queue, then sleeps 5 ms to give io threads
                // time.
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
        }
    }
}
