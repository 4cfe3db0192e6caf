package pl.norririo.framework.core_treespot_framework

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.norririo.framework.core.taskSystem.TaskEmitter
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.LoadingType
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.SettingsDatabaseViewEffect
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.SettingsDatabaseViewModel
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import stubs.server.StandInServers

/** The settings' database panel against the park api stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestTreespotApplication::class)
class SettingsDatabaseViewModelTest {
    /**
     * A private emitter, not the shared background one, so service states pushed here reach only
     * this view model.
     */
    private val service = TaskEmitter()
    private lateinit var viewModel: SettingsDatabaseViewModel

    @Before
    fun createViewModel() {
        RecordingComponent.databaseGate.complete(Unit)
        runBlocking { TreespotApplication.databasesCreation.join() }
        // The app's quest database stamps its time from the same asset; this test app has none.
        TreespotDatabaseManager.memory.lastModifiedQuestTime = 1620000000000
        val koin = GlobalContext.get()
        // The task provider gets an empty list as its second argument.
        viewModel = SettingsDatabaseViewModel(service, koin.get(), TreespotDatabaseManager.memory, ServiceTaskProvider(koin.get(), emptyList()))
    }

    @After
    fun finish() {
        // Servers stop before the application finishes, so the next test starts with none running.
        StandInServers.stop()
        finishTestApplication()
    }

    /**
     * LoadingType.NONE marks the end of an update check; this polls the main looper for up to 20
     * s.
     */
    private fun awaitChecked() = idleMainUntil { viewModel.viewStateData.value?.loadingType == LoadingType.NONE }

    @Test
    fun `the panel shows whether the database is up to date and starts its update`() {
        val servers = StandInServers.start()
        viewModel.start()
        awaitChecked()
        assertTrue(viewModel.viewStateData.value!!.isDatabaseUpToDate)

        // Changing a row on the server's side puts the local database out of date for the next
        // check.
        servers.parkDatabase.changeRow("route_node", 1, "elevation", "266.0")
        // While the service reports that it is working on the update task, the panel shows
        // UPDATING_DATABASE.
        service.serviceStateRelay.pushToRelay(TaskServiceState.WORKING(TreespotTaskConstants.UPDATE_DATABASE_TASK))
        idleMainUntil { viewModel.viewStateData.value?.loadingType == LoadingType.UPDATING_DATABASE }
        // The service going idle after the update makes the panel check again.
        service.serviceStateRelay.pushToRelay(TaskServiceState.IDLE)
        idleMainUntil { viewModel.viewStateData.value?.loadingType == LoadingType.CHECKING_UPDATE }
        awaitChecked()
        assertFalse(viewModel.viewStateData.value!!.isDatabaseUpToDate)

        viewModel.onUpdateDatabaseClicked()
        // The effect stays null until the click posts one.
        idleMainUntil { viewModel.viewEffectData.value != null }
        val effect = viewModel.viewEffectData.value!!.`object` as SettingsDatabaseViewEffect.Synchronize
        // The effect asks for the update task paired with the value 80.
        assertEquals(listOf(TreespotTaskConstants.UPDATE_DATABASE_TASK to 80), effect.tasks)
    }

    @Test
    fun `an unreachable server shows the error, and retrying checks again`() {
        // No servers are started in this test, so the first check cannot reach one and must end in
        // the error state.
        viewModel.start()
        awaitChecked()
        assertTrue(viewModel.viewStateData.value!!.showError)

        StandInServers.start()
        // Runs the check again by hand, now with the servers up.
        viewModel.checkUpdateTime()
        awaitChecked()
        assertFalse(viewModel.viewStateData.value!!.showError)
    }
}
