/*
 * Drives a started app from its home screen through its shortcuts, drawer entries, search, tapped
 * pushes and scanned QR codes. Each started intent is checked in one of two ways. It is either
 * opened as its own activity and polled until given texts show, or reduced by described() to a
 * list and compared. StartedApp.start begins every test, and tearDown calls StartedApp.stop,
 * because startup components would otherwise carry over between tests. The helpers share
 * Robolectric's queue of started activities, so each nextStartedActivity read consumes the intent
 * that the previous click recorded.
 */
package pl.norririo.treespot.parkSlaski

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import org.junit.After
import pl.norririo.framework.core_treespot_framework.baseFragment.AbstractMapFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import pl.norririo.library.coroutinePush.pushMessage.PushMessage
import pl.norririo.treespot.parkSlaski.StartedApp.click
import pl.norririo.treespot.parkSlaski.StartedApp.idle
import pl.norririo.treespot.parkSlaski.StartedApp.until
import pl.norririo.treespot.parkSlaski.StartedApp.words
import pl.norririo.treespot.parkSlaski.navigation.AppActivity
import pl.norririo.treespot.parkSlaski.navigation.intro.IntroActivity
import pl.norririo.treespot.parkSlaski.push.AppPushListener
import pl.norririo.treespot.parkSlaski.ui.guide.cumulative.CumulativeMapFeatureActivity
import pl.norririo.treespot.parkSlaski.ui.splash.SplashActivity

/** The app shell from the start: shortcuts and drawer, the home search, pushes and QR codes. */
@RunWith(RobolectricTestRunner::class)
class ShellFromStartTest {

    /** androidx.startup keeps the components it started for the JVM: each test's start runs them again. */
    @After
    fun tearDown() = StartedApp.stop()

    /** Opens the screen [intent] names, waits until it shows [expected] and closes it. */
    private fun assertShows(intent: Intent, expected: List<String>) {
        // Class.forName yields an untyped class, hence the unchecked cast. The intent must name a
        // component, or the !! throws.
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        // Idles one step per pass for up to 20 000 ms. The loop stops as soon as all expected
        // texts show. After a timeout the assertion below reports the words actually seen.
        val end = System.currentTimeMillis() + 20_000
        while (!words(screen.get()).containsAll(expected) && System.currentTimeMillis() < end) idle(1)
        assertTrue("$expected in ${words(screen.get())}", words(screen.get()).containsAll(expected))
        // The screen is ended here so that its lifecycle does not run on into the next screen
        // checked.
        screen.pause().stop().destroy()
    }

    /**
     * Lists the action, the data, the component class, and then each extra as key=value with keys
     * sorted. Sorting makes the list independent of bundle order, and an intent with no extras
     * adds nothing. For example, a plain browser intent gives [ACTION_VIEW, its URL, null].
     */
    private fun Intent.described(): List<Any?> =
        listOf(action, dataString, component?.className) + extras?.let { b -> b.keySet().sorted().map { "$it=${b.get(it)}" } }.orEmpty()

    /** The scanner activity the QR path started, answered with [text] as a scan of it. */
    private fun scan(activity: Activity, text: String) {
        val scanner = shadowOf(activity).nextStartedActivity
        assertEquals("com.google.zxing.client.android.SCAN", scanner.action)
        // Answers the scanner as a successful scan, with its text under SCAN_RESULT, delivered
        // back to the activity that started it.
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", text))
        idle()
    }

    /** A push as the app's notification shows it, tapped: the splash with its extras, then home. */
    private fun tapPush(message: String, data: Map<String, String>): IntroActivity {
        // The push goes straight to the app's listener, which is expected to post a notification
        // for it.
        AppPushListener().onPushReceived(PushMessage("Park", message, data))
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single fails if no notification, or more than one, shows this message.
        val notification = shadowOf(manager).allNotifications.single { shadowOf(it).contentText == message }
        // The intent saved in the notification's content PendingIntent is what a tap would start.
        // Here it is the splash with the push's extras.
        val splashIntent = shadowOf(notification.contentIntent).savedIntent
        val splash = Robolectric.buildActivity(SplashActivity::class.java, splashIntent).setup().get()
        // Home is whatever the splash starts next, opened through StartedApp so that the app's
        // helpers track it.
        return StartedApp.open(IntroActivity::class.java, until { shadowOf(splash).nextStartedActivity })
    }

    @Test
    fun everyHomeShortcutOpensItsScreen() {
        // The camera permission below is granted before any QR entry is clicked. Those entries are
        // later expected to have started the scanner.
        val intro = StartedApp.start()
        // The weather's particles animate for ever: frames run only as the clock moves on.
        ShadowChoreographer.setPaused(true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // linkedMapOf keeps insertion order, so the shortcuts are clicked and checked in this
        // order.
        val screens = linkedMapOf(
            "Atrakcje" to listOf("Obserwatorium", "Ogród różany"),
            "Gastronomia" to listOf("Kawiarnia przy stawie", "Bistro Leśne"),
            "Trasy" to listOf("Pętla wokół stawu", "Szlak obserwatorium"),
            "Zapisane trasy" to listOf("Nie masz jeszcze zapisanych tras"),
            "Gry terenowe" to listOf("Tajemnice parku", "Ścieżka przyrodnicza"),
            "Aktualności" to listOf("Otwarcie ogrodu różanego", "Nowy sezon kolejki"),
            "Wydarzenia" to listOf("Nocne obserwacje nieba", "Koncert w ogrodzie"),
            "Zdjęcia i filmy 360" to listOf("Ogród różany"),
            "Planer" to listOf("Miejsca", "Trasy", "Przesuń element w lewo, aby usunąć go z ulubionych."),
            "Dojazd" to listOf("Example Street 1, 00-000 Example City", "contact@park.example", "+00 00 000 00 00"),
            "Pogoda" to listOf("Teraz"),
            "Ustawienia" to listOf("Baza danych", "Dane offline", "Tryb wysokiego kontrastu"),
            "Dostępność" to listOf("Tryb wysokiego kontrastu"),
        )
        // Maps each label to the intent its click started. Labels in screens are also opened and
        // checked for their texts. The map, shop and QR entries are only recorded for the
        // assertions below.
        val started = screens.mapValues { (label, expected) ->
            click(intro, label)
            shadowOf(intro).nextStartedActivity.also { assertShows(it, expected) }
        } + listOf("Mapa parku", "Sklep internetowy", "Skaner QR").associateWith {
            click(intro, it)
            shadowOf(intro).nextStartedActivity
        }
        assertEquals(listOf(Intent.ACTION_VIEW, "https://shop.example/", null), started.getValue("Sklep internetowy").described())
        // The park map opens with its map in place.
        val map = Robolectric.buildActivity(CumulativeMapFeatureActivity::class.java, started.getValue("Mapa parku")).setup()
        // Idling after setup lets the map fragment attach its map view before it is looked up.
        idle()
        val mapFragment = map.get().supportFragmentManager.findFragmentById(R.id.cumulative_map_fragment) as AbstractMapFragment
        assertTrue(mapFragment.mapView.isAttachedToWindow)
        map.pause().stop().destroy()
        assertEquals("com.google.zxing.client.android.SCAN", started.getValue("Skaner QR").action)
    }

    @Test
    fun everyDrawerEntryOpensItsScreen() {
        val intro = StartedApp.start()
        ShadowChoreographer.setPaused(true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Home's screens hold the drawer: the menu button of the places list opens it.
        click(intro, "Atrakcje")
        // The places list opened from home holds the drawer, so the drawer is reached from there.
        val app = StartedApp.open(AppActivity::class.java, shadowOf(intro).nextStartedActivity)
        val bar = app.findViewById<ViewGroup>(R.id.bottom_app_bar)
        (0 until bar.childCount).map(bar::getChildAt).first { it is ImageButton }.performClick()
        // Robolectric draws no frames: drawing the window lets the drawer slide open.
        val canvas = Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888))
        // Each poll draws the whole window once and then asks whether the drawer is open at START.
        until { app.window.decorView.draw(canvas); app.findViewById<DrawerLayout>(R.id.app_root).isDrawerOpen(GravityCompat.START).takeIf { it } }
        val drawer = app.findViewById<View>(R.id.layout_drawer)
        val screens = linkedMapOf(
            "Mapa parku" to listOf(),
            "Atrakcje" to listOf("Obserwatorium", "Kawiarnia przy stawie"),
            "Trasy" to listOf("Pętla wokół stawu", "Szlak obserwatorium"),
            "Gastronomia" to listOf("Kawiarnia przy stawie", "Bistro Leśne"),
            "Wydarzenia" to listOf("Nocne obserwacje nieba", "Koncert w ogrodzie"),
            "Aktualności" to listOf("Otwarcie ogrodu różanego", "Nowy sezon kolejki"),
            "Gry terenowe" to listOf("Tajemnice parku", "Ścieżka przyrodnicza"),
            "Planer" to listOf("Miejsca", "Trasy"),
            "Zdjęcia i filmy 360" to listOf("Ogród różany"),
            "Pogoda" to listOf("Teraz"),
            "Dojazd" to listOf("contact@park.example"),
            "Ustawienia" to listOf("Baza danych", "Dane offline"),
            "Dostępność" to listOf("Tryb wysokiego kontrastu"),
        )
        // findViewsWithText must find exactly one view with the label, or single throws.
        val started = (screens.keys + listOf("Skaner QR", "Sklep internetowy")).associateWith { label ->
            var entry: View = ArrayList<View>().also { drawer.findViewsWithText(it, label, View.FIND_VIEWS_WITH_TEXT) }.single()
            // Climbs from the text up to its nearest clickable ancestor, which is the view that
            // handles the entry's click.
            while (!entry.isClickable) entry = entry.parent as View
            entry.performClick()
            idle()
            // Only labels in screens are opened. The map's empty list passes at once but still
            // builds and ends its screen, while the QR and shop intents are only kept.
            shadowOf(app).nextStartedActivity.also { intent -> screens[label]?.let { assertShows(intent, it) } }
        }
        assertEquals(CumulativeMapFeatureActivity::class.java.name, started.getValue("Mapa parku").component?.className)
        assertEquals("com.google.zxing.client.android.SCAN", started.getValue("Skaner QR").action)
        assertEquals(listOf(Intent.ACTION_VIEW, "https://shop.example/", null), started.getValue("Sklep internetowy").described())
    }

    @Test
    fun theHomeSearchFindsPlacesTripsArticlesAndScreensAndOpensThem() {
        val intro = StartedApp.start()
        intro.findViewById<View>(R.id.open_search).performClick()
        idle()
        intro.findViewById<View>(R.id.global_search_label).performClick()
        val query = intro.findViewById<EditText>(R.id.query_edit_text_view)
        // Types the query and waits until the result list shows every expected text. It returns
        // the words shown.
        fun results(text: String, expected: List<String>): List<String> {
            query.setText(text)
            return until { words(intro.findViewById<View>(R.id.global_search_result_list)).takeIf { it.containsAll(expected) } }
        }
        // The results may also contain names that merely hold the query inside a longer word. For
        // example, "Ustawienia" is expected for "staw".
        results("staw", listOf("Kawiarnia przy stawie", "Pętla wokół stawu", "Ustawienia"))
        results("ogród", listOf("Ogród różany", "Otwarcie ogrodu różanego"))

        click(intro, "Otwarcie ogrodu różanego")
        assertShows(shadowOf(intro).nextStartedActivity, listOf("Otwarcie ogrodu różanego"))
    }

    @Test
    fun aPushOpensItsItemFromTheDialogOrItsWebsite() {
        StartedApp.start()
        // An item push has id 101 and an empty url. Home is expected to show the OPEN_PUSH dialog,
        // whose open button stays disabled until it turns enabled.
        val home = tapPush("Pokaz nieba dziś wieczorem", mapOf("type" to "item", "id" to "101", "url" to ""))
        val dialog = until { home.supportFragmentManager.findFragmentByTag("OPEN_PUSH") as DialogFragment? }.requireDialog()
        val open = dialog.findViewById<View>(R.id.open_detail)
        until { open.isEnabled.takeIf { it } }
        assertTrue(words(dialog.window!!.decorView).contains("Pokaz nieba dziś wieczorem"))
        open.performClick()
        idle()
        assertShows(shadowOf(home).nextStartedActivity, listOf("Obserwatorium", "Aleja Gwiezdna 5"))

        // A url push has an empty id. Home then starts only a browser view of that address, with
        // no component and no extras.
        val web = tapPush("Nowy sezon", mapOf("type" to "url", "id" to "", "url" to "https://park-guide.example/sezon"))
        assertEquals(listOf(Intent.ACTION_VIEW, "https://park-guide.example/sezon", null), shadowOf(web).nextStartedActivity.described())
    }

    @Test
    fun aScannedCodeOpensItsItemOrItsWebsite() {
        val intro = StartedApp.start()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        click(intro, "Skaner QR")
        // A scanned item code leads to that item's detail screen, checked by its name and one more
        // shown text.
        scan(intro, "#102")
        assertShows(shadowOf(intro).nextStartedActivity, listOf("Ogród różany", "Aleja Różana 3"))
        click(intro, "Skaner QR")
        scan(intro, "#402")
        assertShows(shadowOf(intro).nextStartedActivity, listOf("Koncert w ogrodzie", "4 July 2030, 18:00 - 20:00"))

        click(intro, "Skaner QR")
        // A scanned web address starts a browser view of it.
        scan(intro, "https://park-guide.example/mapa")
        assertEquals(listOf(Intent.ACTION_VIEW, "https://park-guide.example/mapa", null), shadowOf(intro).nextStartedActivity.described())
    }

    @Test
    fun anUnknownCodeOnlyTellsOfAnError() {
        val intro = StartedApp.start()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        click(intro, "Skaner QR")
        // Text that is neither an item code nor a web address shows only an error toast.
        // assertNull confirms that no activity was started.
        scan(intro, "plakat parku")
        assertEquals("Wystąpił błąd", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(intro).nextStartedActivity)
    }
}
