/*
 * Robolectric tests of the settings screen. Each test opens SettingsHost, which puts
 * SettingsFragment in a navigation host, and reads the screen back through its view binding. Koin
 * gets a BackgroundTaskExecutor that only records the bundles it is handed, so a test checks which
 * task a click starts, and with what weight, without running it. Task states are pushed by hand
 * into the shared BackgroundTaskEmitter relay, which is reset to IDLE before and after every test.
 * Push is set up with the token device-1 before any screen opens. StandInServers is started only
 * by the tests that need it and stopped after each one.
 */
package pl.norririo.treespot.featureSettings

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import com.bumptech.glide.Glide
import com.google.android.gms.maps.model.LatLngBounds
import java.io.File
import java.lang.reflect.Proxy
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import pl.norririo.framework.core.extensions.getServiceTaskWeight
import pl.norririo.framework.core.taskSystem.TaskEmitter
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core_database.databaseManager.DatabaseUpdateTime
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_treespot_framework.RecordingComponent
import pl.norririo.framework.core_treespot_framework.TestTreespotApplication
import pl.norririo.framework.core_treespot_framework.backgroundTask.BackgroundTaskExecutor
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.finishTestApplication
import pl.norririo.framework.core_treespot_framework.idleMainUntil
import pl.norririo.framework.core_treespot_framework.map.MapAreaUtils
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.settings.model.OfflineDataType
import pl.norririo.framework.core_treespot_framework.settings.offlineData.OfflineDataProvider
import pl.norririo.framework.core_treespot_framework.tasks.ServiceTaskProvider
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.coroutinePush.event.PushEvent
import pl.norririo.library.coroutinePush.listener.PushListener
import pl.norririo.library.coroutinePush.pushManager.PushManager
import pl.norririo.library.coroutinePush.pushMessage.PushMessage
import pl.norririo.library.coroutinePushFcm.CoroutinePush
import pl.norririo.treespot.commonModel.ApplicationPreferences
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.featureSettings.databinding.FragmentSettingsBinding
import pl.norririo.treespot.featureSettings.map_area.MapAreaActivity
import pl.norririo.treespot.featureSettings.view.OfflineDataView
import stubs.server.StandInServers

/** The settings screen in an activity of its own, with the park api stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestTreespotApplication::class)
class SettingsFragmentTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Every bundle the fake executor receives, in order. Tests call single() on it, so a second
     * bundle, or none, fails the check.
     */
    private val executed = mutableListOf<Bundle>()
    /**
     * A shared object, not made per test: a WORKING or ERROR state left in its relay would reach
     * the next test's screen.
     */
    private val emitter = TaskEmitter.BackgroundTaskEmitter

    @Before
    fun start() {
        // The gate is completed before the join, which blocks until the databases' creation job
        // has ended.
        RecordingComponent.databaseGate.complete(Unit)
        runBlocking { TreespotApplication.databasesCreation.join() }
        // Set on the same in-memory manager that is bound below as DatabaseUpdateTime, so the
        // screen reads this value.
        TreespotDatabaseManager.memory.lastModifiedQuestTime = 1620000000000
        emitter.serviceStateRelay.pushToRelay(TaskServiceState.IDLE)
        // Added on top of the test application's modules. The executor replaces real task running,
        // and the quest provider is the folder-backed one defined at the end of this file.
        loadKoinModules(listOf(SettingsModule(), module {
            single<BackgroundTaskExecutor> { object : BackgroundTaskExecutor { override fun execute(bundle: Bundle) { executed += bundle } } }
            single<DatabaseUpdateTime> { TreespotDatabaseManager.memory }
            single { ServiceTaskProvider(get(), emptyList()) }
            // The quest component's provider: its multimedia are the files of the quest folder.
            single<OfflineDataProvider>(named("quest")) { FolderDataProvider(FileType.QUEST) }
        }))
        // The listener ignores every callback. The locale supplier returns Polish, which is the
        // language the push server records for a subscriber (see the push switch test).
        CoroutinePush.initialize(GlobalContext.get().get(), object : PushListener {
            override fun onRegistered(token: String, pushManager: PushManager) = Unit
            override fun onTokenRefreshed(token: String, pushManager: PushManager) = Unit
            override fun onPushReceived(message: PushMessage) = Unit
        }, "push/api") { Locale("pl") }
        // Registers the token device-1, which the push test subscribes with and then expects on
        // the server.
        CoroutinePush.onRegistered("device-1")
    }

    @After
    fun finish() {
        // Also reset after each test, because the download test leaves the relay in whatever state
        // it pushed last.
        emitter.serviceStateRelay.pushToRelay(TaskServiceState.IDLE)
        StandInServers.stop()
        finishTestApplication()
    }

    /**
     * setup() takes the activity through create, start and resume. Idling the main looper then
     * runs the work the fragment posted while starting.
     */
    private fun open() = Robolectric.buildActivity(SettingsHost::class.java).setup().get().also { shadowOf(android.os.Looper.getMainLooper()).idle() }

    /**
     * The primary navigation fragment is the NavHostFragment. Its child manager must hold exactly
     * one fragment, or single() throws. The binding is looked up again on each access, so after
     * the activity is recreated it gives the new view.
     */
    private val SettingsHost.screen get() = FragmentSettingsBinding.bind(supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.single().requireView())

    private fun text(id: Int) = context.getString(id)

    /**
     * Idles until the text matches, then asserts it, so the failure message names the text
     * actually shown.
     */
    private fun TextView.shows(expected: String) = idleMainUntil { text.toString() == expected }.also { assertEquals(expected, text.toString()) }

    private fun folder(type: FileType) = File(TreespotApplication.fileSettings.getFileProvider(type).path)

    /**
     * No server is running at first, so the database check fails. The retry click happens after
     * the server starts, and the third click starts the update.
     */
    @Test
    fun `the database status is shown, a failed check retried and the update started`() {
        val screen = open().screen
        val info = screen.settingsLayout.findViewById<TextView>(R.id.info_text)
        info.shows(text(R.string.settings_database_check_failed))
        assertEquals(View.VISIBLE, screen.additionalInfoText.visibility)
        assertEquals(text(R.string.try_again), screen.actionButton.text.toString())

        StandInServers.start()
        screen.actionButton.performClick()
        info.shows(text(R.string.settings_database_up_to_date))
        assertEquals(View.GONE, screen.additionalInfoText.visibility)

        screen.actionButton.performClick()
        idleMainUntil { executed.isNotEmpty() }
        // The one bundle the update click handed to the executor carries weight 80 for the
        // database update task.
        assertEquals(80, executed.single().getServiceTaskWeight(TreespotTaskConstants.UPDATE_DATABASE_TASK))
    }

    @Test
    fun `each offline panel shows its sizes, deletes its files and starts its download`() {
        // Tears Glide down so its photo cache directory is taken afresh and the file written below
        // is what gets sized.
        Glide.tearDown()
        File(Glide.getPhotoCacheDir(context), "photo").writeBytes(ByteArray(1024 * 1024))
        File(folder(FileType.AUDIO), "1010.mp3").writeBytes(ByteArray(1024 * 1024))
        File(folder(FileType.PANORAMA), "1020.jpg").writeBytes(ByteArray(1024 * 1024))
        File(folder(FileType.QUEST), "7.mp3").writeBytes(ByteArray(1024 * 1024))
        // The map file sits two folders deep, so emptying the map panel has to remove the nested
        // folders too (checked after the loop).
        File(folder(FileType.AMISTAD_MAP), "10/5").apply { mkdirs() }.resolve("3.png").writeBytes(ByteArray(1024 * 1024))
        val host = open()
        val screen = host.screen
        // Panel, what it shows as downloaded before deleting, and the task its download starts (the
        // image cache's file is none of the listed photos: it is sized, not counted).
        listOf(
            Triple(screen.offlinePhotos, text(R.string.settings_downloaded_photos) + ": 0/6", TreespotTaskConstants.DOWNLOAD_PICTURES_TASK),
            Triple(screen.offlineAudio, text(R.string.settings_downloaded_recordings) + ": 1/2", TreespotTaskConstants.DOWNLOAD_AUDIO_TASK),
            Triple(screen.offlinePanoramas, text(R.string.settings_downloaded_panoramas) + ": 1/1", TreespotTaskConstants.DOWNLOAD_PANORAMA_TASK),
            Triple(screen.offlineQuests, text(R.string.downloaded_multimedia) + ": 1/2", null),
            Triple(screen.offlineMaps, null, null)
        ).forEach { (panel, downloaded, task) ->
            panel.getFilesSize().shows(context.getString(R.string.settings_files_size, 1f))
            // The clear control stays hidden until the panel's text is clicked; each panel is
            // checked for this.
            assertEquals(View.GONE, panel.getClearFiles().visibility)
            panel.getOfflinePhotosText().performClick()
            assertEquals(View.VISIBLE, panel.getClearFiles().visibility)
            if (downloaded != null) assertEquals(downloaded, panel.getDownloadedInfo().text.toString())

            panel.getClearFiles().performClick()
            panel.getFilesSize().shows(context.getString(R.string.settings_files_size, 0f))
            // For photos the text reads 0/6 and contains no ": 1/", so the expected text is
            // unchanged. For the others, 1 of N becomes 0 of N.
            if (downloaded != null) assertEquals(downloaded.replace(": 1/", ": 0/"), panel.getDownloadedInfo().text.toString())

            // Cleared so single() sees only the bundle from this click.
            executed.clear()
            panel.getSynchronizeFiles().performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            // The quest and map panels have no task given here, so nothing is asserted about the
            // executor for them.
            if (task != null) assertEquals(1, executed.single().getServiceTaskWeight(task))
        }
        assertTrue(folder(FileType.AMISTAD_MAP).list()!!.isEmpty())
        // The map's download asks for the area first.
        val picker = shadowOf(host).nextStartedActivity
        assertEquals(MapAreaActivity::class.java.name, picker.component!!.className)
        // The picker gets zoom levels 10 to 16. The map area test starts MapAreaActivity with the
        // same values.
        assertEquals(10 to 16, picker.getIntExtra("minOfflineMapsZoom", 0) to picker.getIntExtra("maxOfflineMapsZoom", 0))
    }

    @Test
    fun `a download needs a connection, over Wi-Fi when so chosen, and its run shows in the panel`() {
        val panel = open().screen.offlineAudio
        panel.getOfflinePhotosText().performClick()
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        GlobalContext.get().get<SynchronizationPreferences>().putSynchronizeOverWifi(true)
        // Capabilities with no transport type at all, which counts as not being on Wi-Fi.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        panel.getSynchronizeFiles().performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(text(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast())
        // The refused click handed nothing to the executor.
        assertTrue(executed.isEmpty())

        // The running download shows as loading; a failed one leaves the error sign, with the
        // files counted again.
        emitter.serviceStateRelay.pushToRelay(TaskServiceState.WORKING(TreespotTaskConstants.DOWNLOAD_AUDIO_TASK))
        idleMainUntil { panel.getLoadingProgress().visibility == View.VISIBLE }
        assertFalse(panel.getSynchronizeFiles().isEnabled)
        // Written while the run is shown as WORKING. After the relay returns to IDLE the panel
        // counts it, giving 1 of 2.
        File(folder(FileType.AUDIO), "1011.mp3").writeText("a recording")
        emitter.serviceStateRelay.pushToRelay(TaskServiceState.ERROR(pl.norririo.library.mvvm.architecture.error.RequestFailure(RuntimeException())))
        emitter.serviceStateRelay.pushToRelay(TaskServiceState.IDLE)
        panel.getDownloadedInfo().shows(text(R.string.settings_downloaded_recordings) + ": 1/2")
        assertEquals(View.VISIBLE, panel.getErrorIcon().visibility)
        assertEquals(View.GONE, panel.getLoadingProgress().visibility)

        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        panel.getSynchronizeFiles().performClick()
        idleMainUntil { executed.isNotEmpty() }
        assertEquals(1, executed.single().getServiceTaskWeight(TreespotTaskConstants.DOWNLOAD_AUDIO_TASK))

        shadowOf(connectivity).setActiveNetworkInfo(null)
        panel.getSynchronizeFiles().performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Still the one bundle from the Wi-Fi click: without an active network the click starts
        // nothing.
        assertEquals(1, executed.size)
    }

    @Test
    fun `the Wi-Fi only, high contrast and language choices are kept`() {
        val host = open()
        host.screen.overWifi.performClick()
        assertTrue(GlobalContext.get().get<SynchronizationPreferences>().synchronizeOverWifiOnly())
        host.screen.accessibility.highContrast.performClick()
        assertTrue(ApplicationPreferences().highContrastEnabled)
        // Switching high contrast calls reloadApp on the host's navigation, which records the
        // method name.
        assertEquals(listOf("reloadApp"), host.navigation)

        val before = host.screen
        val defaultLocale = Locale.getDefault()
        try {
            host.screen.languageEn.performClick()
            shadowOf(android.os.Looper.getMainLooper()).idle()
            assertEquals("en", LanguageManager.currentLocale.language)
            // Both the LanguageManager locale and the application resources' configuration have
            // switched.
            assertEquals("en", context.resources.configuration.locales[0].language)
            // The screen is made anew, showing the kept choices.
            assertTrue(before.root !== host.screen.root)
            // The recreated screen still shows both switches on.
            assertTrue(host.screen.overWifi.isChecked && host.screen.accessibility.highContrast.isChecked)
            // Still a single reloadApp: the language change made no call on the app navigation.
            assertEquals(listOf("reloadApp"), host.navigation)
        } finally {
            // The language is kept for the whole test run: the next tests expect the default.
            LanguageManager(host).changeLanguage("pl")
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Locale.setDefault(defaultLocale)
        }
    }

    @Test
    fun `push topic switches subscribe and unsubscribe on the push server`() {
        val push = StandInServers.start().push
        // Subscribes device-1 to news on the server before the screen opens, so the screen has to
        // read the current state from the server.
        runBlocking { GlobalContext.get().get<PushManager>().subscribeToEvent(PushEvent("news"), "device-1") }
        val switches = open().screen.pushSettings
        idleMainUntil { switches.newsSwitch.isChecked }
        assertTrue(switches.newsSwitch.isChecked && !switches.eventsSwitch.isChecked)

        switches.eventsSwitch.performClick()
        idleMainUntil { push.subscribers("events").isNotEmpty() }
        // The server records the subscription under the token with the locale pl, which comes from
        // the supplier given to CoroutinePush.initialize.
        assertEquals(mapOf("device-1" to "pl"), push.subscribers("events"))
        switches.newsSwitch.performClick()
        idleMainUntil { push.subscribers("news").isEmpty() }
        assertEquals(emptyMap<String, String>(), push.subscribers("news"))
        // Turning news off leaves the events subscription in place.
        assertEquals(mapOf("device-1" to "pl"), push.subscribers("events"))
    }

    @Test
    fun `the map area shows its estimated size and starts the download of the framed area`() {
        // Starts the picker directly with the same zoom extras the map panel gives it.
        val intent = Intent(context, MapAreaActivity::class.java).putExtra("minOfflineMapsZoom", 10).putExtra("maxOfflineMapsZoom", 16)
        val activity = Robolectric.buildActivity(MapAreaActivity::class.java, intent).setup().get()
        val estimate = activity.findViewById<TextView>(R.id.estimated_size)
        // The estimate is filled in asynchronously, so the test waits for it before reading it.
        idleMainUntil { estimate.text.isNotEmpty() }

        activity.findViewById<View>(R.id.download).performClick()
        val bundle = executed.single()
        // The framed area is passed to the task as LatLngBounds, together with the zoom range, in
        // the same bundle.
        val bounds = bundle.getParcelable<LatLngBounds>("offlineMapsBounds")!!
        assertEquals(1, bundle.getServiceTaskWeight(TreespotTaskConstants.DOWNLOAD_AMISTAD_MAP_TASK))
        assertEquals(10 to 16, bundle.getInt("minOfflineMapsZoom") to bundle.getInt("maxOfflineMapsZoom"))
        assertEquals(50.2844, bounds.center.latitude, 0.01)
        assertEquals(18.9757, bounds.center.longitude, 0.01)
        val size = MapAreaUtils.calculateSizeOfMap(16, 10, bounds.southwest, bounds.northeast)
        // The label is recomputed from the bounds actually sent. Above 2048 it shows size / 1024
        // in MB; 2048 itself still shows in kB, because the comparison is strict.
        assertEquals(if (size > 2048) "${size / 1024} MB" else "$size kB", estimate.text.toString())
        // Starting the download also finishes the picker.
        assertTrue(activity.isFinishing)
    }
}

/** Hosts the settings screen the way the app's activities do: in a navigation host, giving the app navigation. */
class SettingsHost : AppCompatActivity(), AppNavigationProvider {
    /**
     * The names of the AppNavigation methods called on this host, in call order.
     */
    val navigation = mutableListOf<String>()

    /**
     * A dynamic proxy over the interface: every call records its method name and returns null.
     */
    override val appNavigation = Proxy.newProxyInstance(AppNavigation::class.java.classLoader, arrayOf(AppNavigation::class.java)) { _, method, _ ->
        navigation += method.name
        null
    } as AppNavigation

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme is already in place when the fragment's Material
        // views are inflated.
        setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        val host = NavHostFragment()
        // commitNow makes the host's navController usable on the next line. Making it the primary
        // navigation fragment is what lets the test's screen lookup find it.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        // A graph with a single destination, SettingsFragment, which is also the start.
        host.navController.graph = host.navController.createGraph(startDestination = R.id.feature_settings) {
            fragment<SettingsFragment>(R.id.feature_settings)
        }
    }
}

/** Files of one folder, of two there are. */
private class FolderDataProvider(type: FileType) : OfflineDataProvider {
    /**
     * Example: one file of 1024 * 1024 bytes gives a cached count of 1, which with the fixed total
     * of 2 reads 1/2, and a size of 1048576 / 1048576f = 1.0. After clearing, these become 0/2 and
     * 0.0.
     */
    private val folder = File(TreespotApplication.fileSettings.getFileProvider(type).path)
    override val offlineDataType = OfflineDataType.QUEST_MULTIMEDIA
    override suspend fun loadCachedFilesSize() = folder.list()!!.size
    override suspend fun loadTotalFilesSize() = 2
    override suspend fun loadSizeInMB() = folder.listFiles()!!.sumOf { it.length() } / 1048576f
}
