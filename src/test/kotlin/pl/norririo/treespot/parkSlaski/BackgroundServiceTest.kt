package pl.norririo.treespot.parkSlaski

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.framework.core.extensions.getServiceTaskWeight
import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core_treespot_framework.RecordingComponent
import pl.norririo.framework.core_treespot_framework.TestTreespotApplication
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.finishTestApplication
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.backgroundTasks.DownloadColorBackgroundTask
import pl.norririo.framework.guide.router.ColorParamMemory
import pl.norririo.treespot.parkSlaski.service.AppServiceExecutor
import pl.norririo.treespot.parkSlaski.service.BackgroundTaskService
import pl.norririo.treespot.parkSlaski.service.ServiceModule
import stubs.server.StandInServers

/** The app's background service: tasks asked for through its executor and the start's synchronization. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestTreespotApplication::class)
class BackgroundServiceTest {
    private val app: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        loadKoinModules(ServiceModule())
        RecordingComponent.databaseGate.complete(Unit)
        runBlocking { TreespotApplication.databasesCreation.join() }
    }

    @After
    fun finish() {
        StandInServers.stop()
        finishTestApplication()
    }

    @Test
    fun `the executor runs the tasks a bundle names in the background service`() {
        StandInServers.start().parkMedia.trailColours[3] = 0x123456
        AppServiceExecutor().execute(Bundle().apply { putServiceTask(DownloadColorBackgroundTask.DownloadColorTask()) })

        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(BackgroundTaskService::class.java.name, intent.component!!.className)
        val service = Robolectric.buildService(BackgroundTaskService::class.java, intent).create().startCommand(0, 1).get()
        val end = System.currentTimeMillis() + 10_000
        while (!shadowOf(service).isStoppedBySelf) {
            check(System.currentTimeMillis() < end) { "The task did not finish" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }

        assertEquals(listOf(0x123456), ColorParamMemory.params.single { it.param_id == 3 }.values.toList())
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertEquals(app.getString(R.string.synchronization), manager.getNotificationChannel("backgroundChannelId").name)
    }

    @Test
    fun `the start synchronizes every database and keeps the push extras`() {
        BackgroundTaskService.start(app, Bundle().apply { putString("type", "item") })

        val extras = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService.extras!!
        assertEquals("item", extras.getString("type"))
        assertEquals(80, extras.getServiceTaskWeight(TreespotTaskConstants.UPDATE_DATABASE_TASK))
        assertEquals(0, extras.getServiceTaskWeight(DownloadColorBackgroundTask.DownloadColorTask()))
    }
}
