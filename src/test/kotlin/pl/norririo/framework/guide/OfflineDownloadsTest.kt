package pl.norririo.framework.guide

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.framework.core.R as CoreR
import pl.norririo.framework.core.extensions.putServiceTask
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskEmitter
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core.taskSystem.TestTaskService
import pl.norririo.framework.core_treespot_framework.RecordingComponent
import pl.norririo.framework.core_treespot_framework.TestTreespotApplication
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.finishTestApplication
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.aboutApp.AboutAppImageDir
import pl.norririo.framework.guide.backgroundTasks.DownloadAudioTask
import pl.norririo.framework.guide.backgroundTasks.DownloadColorBackgroundTask
import pl.norririo.framework.guide.backgroundTasks.DownloadPanoramaTask
import pl.norririo.framework.guide.backgroundTasks.PageImageDownloadTask
import pl.norririo.framework.guide.backgroundTasks.taskStates.downloadingPanoramasTask
import pl.norririo.framework.guide.converters.router.RouteSegmentConverter
import pl.norririo.framework.guide.repository.router.RouteSegmentRepository
import pl.norririo.framework.guide.settings.offlineDataProviders.AudioDataProvider
import pl.norririo.framework.guide.settings.offlineDataProviders.PanoramaDataProvider
import pl.norririo.library.view_utils_library.color.ColorValue
import pl.norririo.treespot.coretreespotbridge.router.segment.LineType
import stubs.server.StandInServers

/** The guide's downloads for offline use, from the park api stand-in, for the seeded multimedia and pages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestTreespotApplication::class)
class OfflineDownloadsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Collects every state reported by run, across all calls within one test.
     */
    private val states = mutableListOf<TaskState>()

    @Before
    fun database() {
        RecordingComponent.databaseGate.complete(Unit)
        runBlocking { TreespotApplication.databasesCreation.join() }
    }

    @After
    fun finish() {
        StandInServers.stop()
        finishTestApplication()
    }

    /**
     * Blocks until the task ends. Its first callback records each state; the second callback is
     * ignored.
     */
    private fun run(task: BackgroundTask) = runBlocking(Dispatchers.IO) { task.execute({ states += it }, {}) }

    private fun folder(type: FileType) = File(TreespotApplication.fileSettings.getFileProvider(type).path)

    @Test
    fun `panoramas are downloaded into the panorama folder, over Wi-Fi only when so chosen`() = runBlocking {
        StandInServers.start()
        val panoramas = folder(FileType.PANORAMA)
        // A panorama file the guide does not list, used to show what a real download does with
        // stale files.
        File(panoramas, "999.jpg").writeText("a panorama no longer in the guide")
        val preferences = GlobalContext.get().get<SynchronizationPreferences>()
        // With Wi-Fi only chosen, the first run reports no state and leaves the folder as it was,
        // so it downloads nothing on this test's network.
        preferences.putSynchronizeOverWifi(true)

        run(DownloadPanoramaTask())
        assertTrue(states.isEmpty() && panoramas.list()!!.toList() == listOf("999.jpg"))

        preferences.putSynchronizeOverWifi(false)
        // This run removes 999.jpg and writes 1020.jpg, the only panorama left.
        run(DownloadPanoramaTask())
        assertEquals(listOf("1020.jpg"), panoramas.list()!!.toList())
        // A JPEG, as the server sends it.
        assertEquals(listOf(0xFF, 0xD8), File(panoramas, "1020.jpg").readBytes().take(2).map { it.toInt() and 0xFF })
        // Exactly one state: the downloading state with progress 0.
        assertEquals(listOf(downloadingPanoramasTask.copy(progress = 0)), states)
        val provider = PanoramaDataProvider()
        // One file is cached out of a total of one.
        assertEquals(1 to 1, provider.loadCachedFilesSize() to provider.loadTotalFilesSize())
    }

    @Test
    fun `without a connection the panorama download fails with the no-internet state`() {
        // The shared background emitter. Subscribing before the service starts catches every state
        // it sends.
        val emitter = TaskEmitter.BackgroundTaskEmitter
        val serviceStates = mutableListOf<TaskServiceState>()
        val disposables = CompositeDisposable(
            emitter.emitter.subscribe { states += it },
            emitter.serviceStateRelay.observable.skip(1).subscribe { serviceStates += it }
        )
        // Clearing the active network info makes the device look offline to the task.
        shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        // The test service will run this list of tasks.
        TestTaskService.tasks = listOf(DownloadPanoramaTask())

        Robolectric.buildService(TestTaskService::class.java).create()
            .withIntent(Intent().putExtras(Bundle().apply { putServiceTask(TreespotTaskConstants.DOWNLOAD_PANORAMA_TASK) }))
            .startCommand(0, 1)
        // Polls for up to 5 s until the service reports IDLE; check throws with the message if it
        // never does.
        val end = System.currentTimeMillis() + 5000
        while (TaskServiceState.IDLE !in serviceStates) {
            check(System.currentTimeMillis() < end) { "The task did not end" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(2)
        }
        // The emitter is shared, so these subscriptions are disposed to keep later emissions out
        // of these lists.
        disposables.dispose()

        // single() also asserts that exactly one task state was sent.
        assertEquals(context.getString(CoreR.string.task_no_internet), states.single().message)
        // Exactly one ERROR service state, and it is flagged as no internet connection.
        assertTrue(serviceStates.filterIsInstance<TaskServiceState.ERROR>().single().value.noInternetConnection)
        assertTrue(folder(FileType.PANORAMA).list()!!.isEmpty())
    }

    @Test
    fun `the audio guide is downloaded as mp3 files`() = runBlocking {
        StandInServers.start()
        run(DownloadAudioTask())

        // Exactly these two audio files, with nothing else in the folder.
        assertEquals(setOf("1010.mp3", "1011.mp3"), folder(FileType.AUDIO).list()!!.toSet())
        // MPEG audio frames.
        assertEquals(listOf(0xFF, 0xFB), File(folder(FileType.AUDIO), "1010.mp3").readBytes().take(2).map { it.toInt() and 0xFF })
        assertEquals(2, AudioDataProvider().loadCachedFilesSize())
    }

    @Test
    fun `downloaded trail colours colour the trips' segments`() {
        val server = StandInServers.start()
        // Sets the colour the server returns for colour param 3.
        server.parkMedia.trailColours[3] = 0x123456
        run(DownloadColorBackgroundTask())

        // Trip 202's colour param is 3, its category's css class "dashed".
        val styles = RouteSegmentRepository(RouteSegmentConverter()).loadTripSegmentStyle(202)
        assertEquals(setOf(5, 2), styles.keys)
        styles.values.flatten().forEach {
            // Every style of every segment must carry the downloaded colour, read with alpha.
            assertEquals(ColorValue.fromColor(0x123456, alpha = true), it.segmentStyle.color)
            assertEquals(LineType.fromString("dashed"), it.segmentStyle.lineType)
            assertEquals(202, it.tripId)
        }
    }

    @Test
    fun `images the pages show are downloaded beside their HTML`() {
        StandInServers.start()
        // The image path comes from the page HTML's reference and is resolved under
        // AboutAppImageDir.
        val image = File(AboutAppImageDir.fileDir, "upload/files/park-map.png")
        assertFalse(image.exists())
        run(PageImageDownloadTask())

        // 0x89 followed by 'P' begins the PNG signature.
        assertEquals(listOf(0x89, 'P'.code), image.readBytes().take(2).map { it.toInt() and 0xFF })
    }
}
