/*
 * Drives the app from its start under Robolectric and checks settings, weather, the audio guide,
 * the review dialog, push and the start's background service. Helpers start the app through
 * StartedApp and open the settings through the home screen and its trips screen, storing the home
 * screen in home. They run BackgroundTaskService or AudioPlayerService by hand from the intents
 * Robolectric records. Taking recorded service intents removes them, so a test drains the queue
 * before a click whose single started service it then checks. offline switches the network off
 * around a block and always restores it. StartedApp.stop runs after every test.
 */
package pl.norririo.treespot.parkSlaski

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.messaging.RemoteMessage
import java.io.File
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.Locale
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import pl.norririo.framework.core.extensions.getServiceTaskWeight
import pl.norririo.framework.core.taskSystem.TaskEmitter
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.settings.cache.SynchronizationPreferences
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.library.appReviewUiLibrary.dialog.ReviewDialog
import pl.norririo.library.coroutinePushFcm.service.PushMessagingService
import pl.norririo.treespot.commonAudio.AudioPlayerService
import pl.norririo.treespot.featureSettings.map_area.MapAreaActivity
import pl.norririo.treespot.featureSettings.view.OfflineDataView
import pl.norririo.treespot.parkSlaski.StartedApp.click
import pl.norririo.treespot.parkSlaski.StartedApp.idle
import pl.norririo.treespot.parkSlaski.StartedApp.open
import pl.norririo.treespot.parkSlaski.StartedApp.until
import pl.norririo.treespot.parkSlaski.StartedApp.words
import pl.norririo.treespot.parkSlaski.navigation.AppActivity
import pl.norririo.treespot.parkSlaski.navigation.intro.IntroActivity
import pl.norririo.treespot.parkSlaski.service.BackgroundTaskService
import pl.norririo.treespot.parkSlaski.ui.splash.SplashActivity
import stubs.server.StandInServers

/**
 * The core jobs from the start: settings (database, offline data, map area, preferences, push
 * topics, links), weather, the audio guide, the review dialog, push and the start's background service.
 */
@RunWith(RobolectricTestRunner::class)
class CoreFromStartTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the manager is fetched again at each use.
     */
    private val notifications get() = app.getSystemService(NotificationManager::class.java)

    @After
    fun tearDown() = StartedApp.stop()

    private fun text(id: Int) = app.getString(id)

    /** Opens the activity [from] started last. */
    private fun <A : Activity> next(from: Activity, type: Class<A>) = open(type, shadowOf(from).nextStartedActivity)

    /**
     * Set only by settings(). A test reads it only after calling settings.
     */
    private lateinit var home: IntroActivity

    /** The settings, reached from the drawer of a screen the home screen opens. */
    private fun settings(beforeOpening: () -> Unit = {}): AppActivity {
        // Taps "Trasy" on the home screen, then the settings item of the trips screen. Both
        // screens are AppActivity instances, each opened from the intent the screen before it
        // started. [beforeOpening] runs while only the home screen is up, for example to write
        // files the settings must find.
        home = StartedApp.start()
        beforeOpening()
        click(home, "Trasy")
        val trips = next(home, AppActivity::class.java)
        trips.findViewById<View>(R.id.menu_settings).performClick()
        return next(trips, AppActivity::class.java)
    }

    private fun <T : View> Activity.view(id: Int): T = findViewById(id)
    /**
     * Waits until the text view [id] reads exactly [expected]. takeIf gives null until then, and
     * until keeps idling while it gets null.
     */
    private fun Activity.shows(id: Int, expected: String) = until { view<TextView>(id).text.toString().takeIf { it == expected } }

    /** The services started so far; the last one is the newest. */
    private fun startedServices() = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }.toList()

    /** Runs without a connection, then with the one there was. */
    private fun <T> offline(block: () -> T): T {
        // The current network is saved, then cleared, so the app sees no connection inside
        // [block].
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // The finally block puts the saved network back even when [block] fails.
        return try { block() } finally { shadowOf(connectivity).setActiveNetworkInfo(network) }
    }

    /**
     * Creates the service and gives it the start command with flags 0 and start id 1.
     */
    private fun runService(intent: Intent): ServiceController<BackgroundTaskService> =
        Robolectric.buildService(BackgroundTaskService::class.java, intent).create().startCommand(0, 1)

    /**
     * Idles until the service has stopped itself, then returns it.
     */
    private fun ServiceController<*>.awaitStop() = until { get().takeIf { shadowOf(it).isStoppedBySelf } }

    @Test
    fun `the start runs its background service, showing each task in its notification`() {
        StartedApp.start()
        val messages = mutableListOf<String>()
        // The subscription is made before the service runs, so every message its tasks emit is
        // collected. It is disposed after the stop.
        val subscription = TaskEmitter.BackgroundTaskEmitter.emitter.subscribe { messages += it.message }
        // The start must have started exactly one service so far.
        val started = startedServices().single()
        assertEquals(80, started.extras!!.getServiceTaskWeight(TreespotTaskConstants.UPDATE_DATABASE_TASK))
        val service = runService(started)
        // 1001 is the id the background service's notification is looked up by. It must appear
        // while the tasks run.
        val shown = until { notifications.activeNotifications.firstOrNull { it.id == 1001 } }
        assertEquals(text(R.string.synchronization), notifications.getNotificationChannel(shown.notification.channelId).name)
        service.awaitStop()
        subscription.dispose()
        // Both databases checked, the trails' colours and the routes made, the pages' images fetched.
        assertTrue(messages.toString(), messages.containsAll(listOf("Sprawdzanie aktualizacji bazy danych", "Baza danych jest aktualna",
            "Pobieranie kolorów szlaków", "Trasy gotowe", "Pobieranie obrazów stron")))
        // The notification is gone once the service has stopped itself.
        assertTrue(notifications.activeNotifications.none { it.id == 1001 })
    }

    @Test
    fun `the settings show the database is outdated and update it, retried after a failure without internet`() {
        // Item 101's address changes on the server, so the local database no longer matches it and
        // the settings must report it as outdated.
        StandInServers.start().parkDatabase.changeRow("item", 101, "address", "Aleja Gwiezdna 7")
        val screen = settings()
        screen.shows(R.id.info_text, text(R.string.settings_database_outdated))
        // Drains the start's own background service so that single() below sees only the update
        // the button starts.
        startedServices()
        screen.view<View>(R.id.action_button).performClick()
        idle()
        val update = startedServices().single()
        assertEquals(80, update.extras!!.getServiceTaskWeight(TreespotTaskConstants.UPDATE_DATABASE_TASK))

        lateinit var service: ServiceController<BackgroundTaskService>
        // The service runs with no network. The wait ends on the first 1001 notification that has
        // actions, which is the failure with its retry button.
        val failed = offline {
            service = runService(update)
            until { notifications.activeNotifications.firstOrNull { it.id == 1001 && it.notification.actions?.isNotEmpty() == true } }
        }
        // Only the no-internet text is accepted as the failure's content text.
        assertEquals(text(R.string.task_no_internet), shadowOf(failed.notification).contentText)
        val retry = failed.notification.actions.single { it.title == text(R.string.try_again) }
        // The retry's saved intent is delivered to the same service as start id 2, now with the
        // network back.
        service.withIntent(shadowOf(retry.actionIntent).savedIntent).startCommand(0, 2)
        service.awaitStop()
        screen.shows(R.id.info_text, text(R.string.settings_database_up_to_date))
        // The place shows its updated address.
        click(home, "Obserwatorium")
        assertTrue(words(next(home, AppActivity::class.java)).contains("Aleja Gwiezdna 7"))
    }

    @Test
    fun `the offline data panels show their sizes, delete their files and download them, not without internet`() {
        lateinit var audio: File
        val screen = settings {
            // A 1 MiB file named 1010.mp3 is written to the audio directory before the settings
            // open. The audio panel then counts 1 of 2 recordings and shows the size formatted
            // with 1f.
            audio = File(TreespotApplication.fileSettings.getFileProvider(FileType.AUDIO).path, "1010.mp3")
            audio.writeBytes(ByteArray(1024 * 1024))
        }
        // The five panels' words in layout order must be exactly their five titles.
        val titles = listOf(R.id.offline_quests, R.id.offline_photos, R.id.offline_audio, R.id.offline_panoramas, R.id.offline_maps)
            .flatMap { words(screen.view<View>(it)) }
        assertEquals(listOf("Multimedia gier terenowych", "Zdjęcia", "Audioprzewodnik", "Panoramy 360", "Mapa offline"), titles)
        val panel = screen.view<OfflineDataView>(R.id.offline_audio)
        // The audio panel's text view is clicked before its counts are read.
        panel.getOfflinePhotosText().performClick()
        until { panel.getDownloadedInfo().text.toString().takeIf { it == "Pobrane nagrania: 1/2" } }
        assertEquals(app.getString(R.string.settings_files_size, 1f), panel.getFilesSize().text.toString())
        // Clearing deletes the written file, and the count drops to 0/2.
        panel.getClearFiles().performClick()
        until { panel.getDownloadedInfo().text.toString().takeIf { it == "Pobrane nagrania: 0/2" } }
        assertFalse(audio.exists())

        // Synchronizing without a connection shows the no-internet toast.
        offline {
            panel.getSynchronizeFiles().performClick()
            idle()
        }
        assertEquals(text(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast())
        // Drains whatever was recorded, so the online click below must start exactly one service.
        startedServices()
        panel.getSynchronizeFiles().performClick()
        idle()
        // The started download runs by hand until it stops itself. Then both recordings are
        // counted, and 1010.mp3 exists again.
        runService(startedServices().single()).awaitStop()
        until { panel.getDownloadedInfo().text.toString().takeIf { it == "Pobrane nagrania: 2/2" } }
        assertTrue(audio.exists())

        // The photos count those of the guide's list that are in the image cache: none before their download.
        val photos = screen.view<OfflineDataView>(R.id.offline_photos)
        // Six photos are counted in every state; only the downloaded number moves, from 0 to 6 and
        // back to 0.
        photos.getOfflinePhotosText().performClick()
        until { photos.getDownloadedInfo().text.toString().takeIf { it == "Pobrane zdjęcia: 0/6" } }
        photos.getSynchronizeFiles().performClick()
        idle()
        runService(startedServices().single()).awaitStop()
        until { photos.getDownloadedInfo().text.toString().takeIf { it == "Pobrane zdjęcia: 6/6" } }
        photos.getClearFiles().performClick()
        until { photos.getDownloadedInfo().text.toString().takeIf { it == "Pobrane zdjęcia: 0/6" } }

        // The maps' download asks for the area first; the picker's download starts it.
        val maps = screen.view<OfflineDataView>(R.id.offline_maps)
        maps.getOfflinePhotosText().performClick()
        maps.getSynchronizeFiles().performClick()
        idle()
        val picker = next(screen, MapAreaActivity::class.java)
        // Waits until the picker has estimated a size ending in " MB" before starting the
        // download.
        until { picker.view<TextView>(R.id.estimated_size).text.toString().takeIf { it.endsWith(" MB") } }
        picker.view<View>(R.id.download).performClick()
        idle()
        // The download is the single service started after the picker's click.
        val download = startedServices().single().extras!!
        // The map task is stored with weight 1, and the zoom range 10 to 16 travels in the same
        // extras.
        assertEquals(1, download.getServiceTaskWeight(TreespotTaskConstants.DOWNLOAD_AMISTAD_MAP_TASK))
        assertEquals(10 to 16, download.getInt("minOfflineMapsZoom") to download.getInt("maxOfflineMapsZoom"))
        // The picker closes itself once the download has started.
        assertTrue(picker.isFinishing)
    }

    @Test
    fun `the preferences change the language, keep Wi-Fi only and reload the app in high contrast`() {
        val screen = settings()
        // The default locale is saved so the finally block can restore it whatever the loop does.
        val defaultLocale = Locale.getDefault()
        try {
            // The guide's texts follow the language, each of the four its own.
            for ((language, name) in listOf("en" to "Observatory", "de" to "Sternwarte", "cs" to "Observatoř", "pl" to "Obserwatorium")) {
                // Each button must set LanguageManager's locale to its language, and the home
                // screen must then show the observatory under that language's name.
                screen.view<View>(languageButtons.getValue(language)).performClick()
                idle()
                assertEquals(language, LanguageManager.currentLocale.language)
                until { words(home).takeIf { name in it } }
            }
        } finally {
            // The language is kept for the whole test run: the next tests expect the default.
            if (LanguageManager.currentLocale.language != "pl") LanguageManager(screen).changeLanguage("pl")
            Locale.setDefault(defaultLocale)
        }
        screen.view<View>(R.id.over_wifi).performClick()
        // One click must leave the Wi-Fi-only preference on, read from the instance Koin holds.
        assertTrue(GlobalContext.get().get<SynchronizationPreferences>().synchronizeOverWifiOnly())
        screen.view<View>(R.id.high_contrast).performClick()
        // Switching high contrast restarts the intro screen. The restarted one must use the
        // high-contrast theme, read through reflection, and still show the Polish texts.
        val reloaded = next(screen, IntroActivity::class.java)
        assertEquals(R.style.IntroHighContrastTheme, ReflectionHelpers.callInstanceMethod<Int>(reloaded, "getThemeResId"))
        assertTrue(words(reloaded).contains("Obserwatorium"))
    }

    /**
     * An instance property initialised at construction, so it is filled before any test method
     * uses it, even though it is declared after them.
     */
    private val languageButtons = mapOf("pl" to R.id.language_pl, "en" to R.id.language_en, "de" to R.id.language_de, "cs" to R.id.language_cs)

    @Test
    fun `push topics are subscribed at the first start and switched in the settings, a push shows a notification that opens the app`() {
        // Firebase gave this device its token at an earlier start.
        app.getSharedPreferences("COROUTINE_PUSH", Context.MODE_PRIVATE).edit().putString("PUSH_TOKEN", "device-1").commit()
        val push = StandInServers.start().push
        val screen = settings()
        // Waits until "changes" has a subscriber. All three topics must then hold only device-1;
        // distinct folds the repeats into one.
        until { push.subscribers("changes").takeIf { it.isNotEmpty() } }
        assertEquals(listOf("device-1"), listOf("events", "news", "changes").flatMap { push.subscribers(it).keys }.distinct())
        val events = screen.view<CompoundButton>(R.id.events_switch)
        // The events switch starts checked once the subscriptions are known. Clicking it must
        // remove device-1 from "events" only, and "news" keeps it.
        until { events.takeIf { it.isChecked } }
        events.performClick()
        until { push.subscribers("events").takeIf { it.isEmpty() } }
        assertEquals(setOf("device-1"), push.subscribers("news").keys)

        // The push service is called directly with an item push; its "message" must become the
        // notification's content text.
        PushMessagingService().onMessageReceived(
            RemoteMessage.Builder("park").setData(mapOf("type" to "item", "id" to "401", "message" to "Koncert pod gwiazdami")).build()
        )
        val shown = notifications.activeNotifications.single { it.notification.channelId == "pushChannelId" }
        assertEquals("Koncert pod gwiazdami", shadowOf(shown.notification).contentText)
        // The notification's content intent opens the splash screen. The splash must then start
        // IntroActivity with the message as its "title" extra.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, shadowOf(shown.notification.contentIntent).savedIntent).setup().get()
        val opened = until { shadowOf(splash).nextStartedActivity }
        assertEquals(IntroActivity::class.java.name, opened.component?.className)
        assertEquals("Koncert pod gwiazdami", opened.getStringExtra("title"))
    }

    @Test
    fun `the info links open their pages`() {
        val screen = settings()
        // The settings' navigation controller, read after each click to see which page is current.
        val controller = (screen.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        for ((link, page) in listOf(R.id.about_app to R.id.aboutAppFragment, R.id.policy_privacy to R.id.policyPrivacyFragment,
            R.id.accessibility_statement to R.id.accessibilityStatementFragment)) {
            // Each link must navigate to its page. Popping the back stack returns to the settings
            // for the next link.
            screen.view<View>(link).performClick()
            idle()
            assertEquals(page, controller.currentDestination?.id)
            controller.popBackStack()
            idle()
        }
    }

    @Test
    fun `the weather shows an error while its server is down, then the weather and forecast after try again`() {
        // The weather's particles animate for ever: frames run only as the clock is moved on.
        ShadowChoreographer.setPaused(true)
        // Today has forecast entries left only until evening: the device's day is in its morning.
        val zone = TimeZone.getDefault()
        // The offset is 9 minus the current UTC hour, moved up by 24 when it falls below -12, so
        // the device's local hour is always 9. For example, at 14:00 UTC the offset is -5, and at
        // 23:00 UTC it is -14, then +10. The offsets made run from -12 to +11.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((9 - ZonedDateTime.now(ZoneOffset.UTC).hour).let { if (it < -12) it + 24 else it })))
        // The device's time zone is restored even when the weather checks fail.
        try { showsTheWeatherAfterTryAgain() } finally { TimeZone.setDefault(zone) }
    }

    private fun showsTheWeatherAfterTryAgain() {
        val intro = StartedApp.start()
        // The servers are stopped after the start, so the weather screen's first load fails and
        // shows its try-again button.
        StandInServers.stop()
        click(intro, "Pogoda")
        val weather = next(intro, AppActivity::class.java)
        until { weather.view<View>(R.id.try_again_button).takeIf { it.visibility == View.VISIBLE } }
        StandInServers.start()
        weather.view<View>(R.id.try_again_button).performClick()
        // A non-empty temperature marks the reload after try again as done.
        until { weather.view<TextView>(R.id.temperature).text.toString().takeIf { it.isNotEmpty() } }
        val shown = words(weather)
        assertEquals(View.GONE, weather.view<View>(R.id.error_text).visibility)
        assertTrue(shown.toString(), shown.containsAll(listOf("Teraz", "Dziś", "Jutro", "Pojutrze")))
        // The conditions: pressure, cloudiness, humidity, rain, wind and its direction.
        assertTrue(shown.toString(), shown.any { it.endsWith(" hPa") } && shown.any { it.endsWith(" km/h") })
    }

    @Test
    fun `the audio guide of a place plays, seeks and pauses, also from the player's notification`() {
        // The track at this address reports 60 s, so the times below are shares of one minute.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://park-guide.example/media/get/1010"), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val intro = StartedApp.start()
        click(intro, "Obserwatorium")
        val place = next(intro, AppActivity::class.java)
        val playPause = place.view<View>(R.id.play_pause_button)
        val time = place.view<TextView>(R.id.play_time)
        playPause.performClick()
        idle(4)
        assertEquals(text(R.string.pause2), playPause.contentDescription)
        // The player's service is started (the start's background service may be started beside it).
        val services = mutableListOf<Intent>()
        // Each startedServices call drains the queue, so the intents are collected across rounds.
        // The last one naming the player's service is the one taken.
        val started = until { services += startedServices(); services.lastOrNull { it.component!!.className == AudioPlayerService::class.java.name } }
        // The player's service is created and started by hand from that intent, with start id 1.
        val service = Robolectric.buildService(AudioPlayerService::class.java, started).create().startCommand(0, 1)
        idle(1)

        // The seek bar moves to a share of the track, forward 10 s on, rewind 10 s back.
        fun settle() = shadowOf(Looper.getMainLooper()).idle()
        val seekBar = place.view<SeekBar>(R.id.audio_progress)
        // The listener is called as if the user moved the bar to 50. The checks below show where
        // it lands: forward makes 40 s of the 60 s track, and rewind returns to 30 s.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 50, true)
        settle()
        place.view<View>(R.id.forward_button).performClick()
        settle()
        assertEquals("00:00:40 / 00:01:00", time.text.toString())
        place.view<View>(R.id.rewind_button).performClick()
        settle()
        assertEquals("00:00:30 / 00:01:00", time.text.toString())

        // The notification's middle button pauses; the layout's button plays again.
        val notification = shadowOf(notifications).getNotification(8423)
        assertEquals(listOf("Rewind", "Pause", "Forward"), notification.actions.map { it.title.toString() })
        // The Pause action's saved intent goes to the same service as start id 2, and the layout's
        // button then offers play.
        service.withIntent(shadowOf(notification.actions[1].actionIntent).savedIntent).startCommand(0, 2)
        settle()
        assertEquals(text(R.string.play2), playPause.contentDescription)
        playPause.performClick()
        settle()
        assertEquals(text(R.string.pause2), playPause.contentDescription)
    }

    /**
     * Fails unless exactly one ReviewDialog is among the intro screen's fragments.
     */
    private fun review(intro: IntroActivity) = intro.supportFragmentManager.fragments.filterIsInstance<ReviewDialog>().single()
    /**
     * Clicks the view [id] in the dialog, then idles so the click's work is done before the next
     * check.
     */
    private fun ReviewDialog.click(id: Int) = requireView().findViewById<View>(id).performClick().also { idle() }

    /** Two happy sessions have passed (App counts one for each start the app lives two minutes through). */
    private fun happySessions() = app.getSharedPreferences("APP_REVIEW", Context.MODE_PRIVATE).edit().putInt("HAPPY_SESSIONS", 2).commit()

    @Test
    fun `after the happy sessions the review is asked, an empty dislike is not sent, a filled one is, then never asked`() {
        happySessions()
        val feedback = StandInServers.start().feedback
        val intro = StartedApp.start()
        val dialog = review(intro)
        dialog.click(R.id.review_dislike_button)
        // With the comment empty, send posts nothing, and the dialog stays added.
        dialog.click(R.id.review_send_button)
        assertTrue(feedback.reviews.isEmpty())
        assertTrue(dialog.isAdded)
        dialog.requireView().findViewById<TextView>(R.id.review_form_comment_value).text = "Mapa się nie ładuje"
        dialog.click(R.id.review_send_button)
        // The filled comment is sent, the dialog is removed, and the server holds exactly this one
        // review.
        until { dialog.takeIf { !it.isAdded } }
        assertEquals("Mapa się nie ładuje", feedback.reviews.single().comment)
        assertEquals(text(R.string.thank_you_for_reporting), ShadowToast.getTextOfLatestToast())

        // Asked again after later happy sessions; never is final.
        assertTrue(open(IntroActivity::class.java, Intent(app, IntroActivity::class.java)).supportFragmentManager.fragments.none { it is ReviewDialog })
        happySessions()
        // After two more sessions the dialog is back. Choosing not to be asked again means two
        // further sessions bring no dialog.
        review(open(IntroActivity::class.java, Intent(app, IntroActivity::class.java))).click(R.id.dont_ask_me_button)
        happySessions()
        assertTrue(open(IntroActivity::class.java, Intent(app, IntroActivity::class.java)).supportFragmentManager.fragments.none { it is ReviewDialog })
    }

    @Test
    fun `a liked review leads to the store page`() {
        happySessions()
        val intro = StartedApp.start()
        val dialog = review(intro)
        dialog.click(R.id.review_like_button)
        dialog.click(R.id.review_positive_ok_button)
        assertFalse(dialog.isAdded)
        // A liked review opens the store page of this app's package.
        assertEquals("market://details?id=${app.packageName}", shadowOf(intro).nextStartedActivity.dataString)
    }
}
