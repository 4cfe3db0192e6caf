/*
 * Hosts the map module's own fragments in MapHostActivity, which implements each port they call
 * back into and records the calls as strings or fields. The tests cover route information, PDF
 * export and the toolbar. Koin is started per test instance with the map module, the navigation
 * view module and an export view model. tearDown stops it and clears FileProvider's cached roots.
 * ShadowPdfDocument takes the platform PdfDocument's place for the export test and writes a small
 * text file listing page sizes. Fragments are added with commitNow and the main looper is idled,
 * so view-model updates reach their views before the assertions.
 */
package pl.norririo.treespot.componentMap

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.File
import java.io.OutputStream
import kotlin.time.Duration.Companion.minutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.android.viewmodel.ext.android.getViewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.foundRoute.attributes.RouteAttributes
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.navigationViewLibrary.NavigationPort
import pl.norririo.library.navigationViewLibrary.NavigationViewModuleInvoke1
import pl.norririo.library.units.distance.meters
import pl.norririo.library.view_utils_library.insets.Insets
import pl.norririo.library.view_utils_library.insets.InsetsProvider
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.commonModel.model.RouteTrace
import pl.norririo.treespot.componentMap.cumulative.toolbar.CumulativeMapToolbarFragment
import pl.norririo.treespot.componentMap.cumulative.toolbar.CumulativeMapToolbarPort
import pl.norririo.treespot.componentMap.cumulative.toolbar.CumulativeMapToolbarViewModel
import pl.norririo.treespot.componentMap.exportPdf.ExportRouteInformation
import pl.norririo.treespot.componentMap.exportPdf.ExportToPdfStatePort
import pl.norririo.treespot.componentMap.exportPdf.ExportToPdfViewModel
import pl.norririo.treespot.componentMap.exportPdf.MapExportToPdfFragment
import pl.norririo.treespot.componentMap.findingRoute.CumulativeMapTopMarginPort
import pl.norririo.treespot.componentMap.moduleConfiguration.TrailNetworkMapModuleConfig
import pl.norririo.treespot.componentMap.routeInformation.RouteInformationFragment
import pl.norririo.treespot.componentMap.routeInformation.RouteInformationPort
import pl.norririo.treespot.componentMap.routeInformation.RouteInformationType
import pl.norririo.treespot.componentMap.routeInformation.RouteInformationViewModel
import pl.norririo.treespot.componentMap.routeInformation.model.RouteInformationCollection
import pl.norririo.treespot.componentMap.routeNavigation.NavigationFragmentStatePort
import pl.norririo.treespot.componentMap.saveRoute.SaveRouteDialog
import pl.norririo.treespot.componentMap.saveRoute.SaveRoutePort

/** The map's own screens in a host playing the map activity: it records what they ask of it. */
class MapHostActivity : AppCompatActivity(), RouteInformationPort, AppNavigationProvider, SaveRoutePort,
    ExportToPdfStatePort, NavigationPort, NavigationFragmentStatePort, CumulativeMapTopMarginPort,
    CumulativeMapToolbarPort, DrawerMenuView, InsetsProvider {
    /**
     * Created without a value, so observers of the insets receive nothing.
     */
    override val insetsLiveData: LiveData<Insets> = MutableLiveData()
    /**
     * Callbacks append a short label here, and tests compare the most recent one.
     */
    val calls = mutableListOf<String>()
    /**
     * Set by navigate. It stays null if navigation never starts, which the error test checks.
     */
    var navigation: Navigation? = null
    var savedName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that everything inflated afterwards uses it.
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        // The container gets the id android.R.id.custom, which is where show() adds fragments.
        setContentView(FrameLayout(this).apply { id = android.R.id.custom })
    }

    /**
     * Any screen that asks for app navigation fails the test with this exception.
     */
    override val appNavigation: AppNavigation get() = throw UnsupportedOperationException()
    /**
     * Saving through this port opens the real SaveRouteDialog under the tag "save".
     */
    override fun saveRoute(routeInformation: RouteInformation) = SaveRouteDialog.createInstance(routeInformation).show(supportFragmentManager, "save")
    override fun navigate(navigation: Navigation) { this.navigation = navigation }
    override fun edit(routeIdentity: RouteIdentity.UUID) { calls += "edit" }
    /**
     * Records the point count; for example, the full six-point track gives "render 6".
     */
    override fun render(trace: RouteTrace) { calls += "render ${trace.allPoints.size}" }
    override fun clearTrace() { calls += "clear" }
    override fun exportToPdf(exportRouteInformation: ExportRouteInformation) { calls += "export ${exportRouteInformation.name}" }
    override fun saveRoute(name: String, description: String, routeInformation: RouteInformation) { savedName = name }
    override fun exportClosed() { calls += "export closed" }
    override fun onCurrentCommandSelected(landmark: Landmark?) = Unit
    override fun resetCamera() = Unit
    override fun setActiveCommands(landmarks: List<Landmark>) = Unit
    override fun zoomOutMap() = Unit
    override fun navigationCancelled() = Unit
    override fun navigationFinished() { calls += "navigation finished" }
    override fun topPanelShown() = Unit
    override fun topPanelHidden() = Unit
    override fun topMarginChanged(margin: Int) = Unit
    override fun openRouteFinding() { calls += "route finding" }
    override fun openMenu() { calls += "menu" }
    override fun closeMenu() = Unit
}

/** Stands in for the platform's native PDF writer, absent here: pages are drawn on bitmaps, the file lists them. */
@Implements(PdfDocument::class)
class ShadowPdfDocument {
    /**
     * Page infos are kept in the order pages finish, and writeTo lists them in that order.
     */
    private val pages = mutableListOf<PdfDocument.PageInfo>()

    /**
     * The native constructor is replaced with nothing, so no native document is created.
     */
    @Implementation
    protected fun __constructor__() = Unit

    /**
     * Page's constructor is not public, so it is called through reflection. It gets a Canvas
     * backed by an ARGB_8888 bitmap the size given in the page info, so the app draws onto it as
     * onto a real page.
     */
    @Implementation
    protected fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page =
        PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
            .apply { isAccessible = true }
            .newInstance(Canvas(Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888)), info)

    /**
     * Only the page's info is kept; what was drawn on the bitmap is not written out.
     */
    @Implementation
    protected fun finishPage(page: PdfDocument.Page) { pages += page.info }

    /**
     * Writes a header line, one line per finished page with width x height, and an end marker. For
     * example, one 400x700 page gives "%PDF-1.4", "% page 400x700" and "%%EOF".
     */
    @Implementation
    protected fun writeTo(out: OutputStream) =
        out.write(("%PDF-1.4\n" + pages.joinToString("") { "% page ${it.pageWidth}x${it.pageHeight}\n" } + "%%EOF\n").toByteArray())

    @Implementation
    protected fun close() = Unit
}

@RunWith(RobolectricTestRunner::class)
class RouteScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Koin is started in a field initializer, and JUnit creates a new instance for each test, so
     * each test gets a fresh context that tearDown stops.
     */
    private val koin = startKoin {
        androidContext(app)
        modules(module {
            TrailNetworkMapModuleConfig(this)
            NavigationViewModuleInvoke1(this)
            viewModel { ExportToPdfViewModel() }
        })
    }.koin
    /**
     * Fields initialize in order, so the host is built after Koin has started; setup() takes it
     * through create, start and resume.
     */
    private val host = Robolectric.buildActivity(MapHostActivity::class.java).setup().get()

    // Due north along 19°E, 0.002° ≈ 222 m a step.
    private val track = (0..5).map { LatLngAlt.create(50.0 + it * 0.002, 19.0, 250.0 + it) }

    @After
    fun tearDown() {
        // Stops the context that the field initializer started, so the next test instance can
        // start its own.
        stopKoin()
        // FileProvider keeps the roots it found (this test's directories) for the JVM's life.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * commitNow attaches the fragment synchronously, then idle drains posted work. The fragment is
     * returned for later use.
     */
    private fun show(fragment: Fragment) = fragment.also {
        host.supportFragmentManager.beginTransaction().add(android.R.id.custom, it).commitNow()
        idle()
    }

    /**
     * Builds route information whose identifier holds the first and last points. Its attributes
     * carry the given distance and 20 minutes. For example, route(track.take(3), 444.0) gives a
     * three-point route of 444 m.
     */
    private fun route(points: List<LatLngAlt>, meters: Double) = RouteInformation(
        RouteIdentity.generateRandomUUID("Wokół stawu", listOf(points.first(), points.last())), null,
        RouteTrace.single(RouteIdentity.generateRandomUUID("", emptyList()), points), "",
        RouteAttributes(meters.meters, 20.minutes, 5.meters, 0.meters), emptyList()
    )

    /**
     * Looks the id up across the whole activity, so views of any added fragment are found.
     */
    private fun click(id: Int) = host.findViewById<View>(id).performClick()

    private fun text(id: Int) = host.findViewById<TextView>(id).text.toString()

    @Test
    fun routeInformationShowsTheChosenModeAndNavigatesIt() {
        // The view model is obtained in the host's scope before the fragment is added, and the
        // test's calls on it show up in the fragment's views.
        val viewModel = host.getViewModel<RouteInformationViewModel>()
        show(RouteInformationFragment())
        val foot = route(track, 1112.0)
        val bike = route(track.take(3), 444.0)
        // The two modes are keyed "foot" and "bike". The first render is of 3 points, so the bike
        // route is the one shown first.
        viewModel.showRouteInformation(RouteInformationType.Collection(RouteInformationCollection(mapOf("foot" to foot, "bike" to bike))))
        idle()
        assertEquals("render 3", host.calls.last())
        val bikeLength = text(R.id.trip_length)
        // Choosing walk renders the six-point foot route and changes the length text.
        click(R.id.walk)
        idle()
        assertEquals("render 6", host.calls.last())
        assertTrue(bikeLength != text(R.id.trip_length))
        // The test switches back to bike, so navigation starts with the three-point route and its
        // end, track[2].
        click(R.id.bike)
        idle()
        click(R.id.navigate_button)
        idle()
        // With no landmarks the end of the route is the one target.
        assertEquals(listOf(Landmark.Finish(track[2])), host.navigation!!.pointsOnRoute)
    }

    @Test
    fun routeActionsWithoutARouteEndInAnError() {
        show(RouteInformationFragment())
        // Starting navigation with no route shown raises the error toast and never calls navigate.
        host.getViewModel<RouteInformationViewModel>().startNavigation()
        idle()
        assertEquals("Wystąpił błąd", ShadowToast.getTextOfLatestToast())
        assertNull(host.navigation)
    }

    @Test
    @Config(shadows = [ShadowPdfDocument::class])
    fun theExportScreenSharesTheRouteAsAPdf() {
        // The map bitmap and route data reach the export view model before the fragment exists,
        // and the fragment shows them once it is added.
        host.getViewModel<ExportToPdfViewModel>().tripLoaded(
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888),
            ExportRouteInformation(track, "Wokół stawu", 1112.0.meters, 20.minutes)
        )
        val fragment = show(MapExportToPdfFragment())
        assertEquals("Wokół stawu", text(R.id.item_name))

        // The save button writes the PDF to the cache directory and starts a send intent. The
        // shadow application hands back that started intent.
        click(R.id.save_button)
        val send = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_SEND to "application/pdf", send.action to send.type)
        // The shared uri comes from the app's FileProvider authority.
        assertEquals("pl.norririo.treespot.parkSlaski", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.authority)
        val root = fragment.requireView()
        // Only the first two lines are compared. The single page's size equals the fragment root's
        // laid-out width and height.
        assertEquals("%PDF-1.4\n% page ${root.width}x${root.height}", File(app.cacheDir, "tripPdf.pdf").readText().lines().take(2).joinToString("\n"))

        // Removing the fragment makes it report exportClosed to the host.
        host.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        assertEquals("export closed", host.calls.last())
    }

    @Test
    fun toolbarOpensRouteFindingAndHidesOnAClickInAnEmptyPlace() {
        val viewModel = host.getViewModel<CumulativeMapToolbarViewModel>()
        show(CumulativeMapToolbarFragment())
        // No idle is needed here: the click reaches the host synchronously.
        click(R.id.navigate_button)
        assertEquals("route finding", host.calls.last())

        // Each toggle changes the bottom bar's position. Advancing the looper by 1 s lets any
        // delayed or animated change finish: the first toggle moves the bar down, and the second
        // brings it back to 0.
        viewModel.toggle()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertTrue(host.findViewById<View>(R.id.cumulative_map_bottom_bar).translationY > 0)
        viewModel.toggle()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(0f, host.findViewById<View>(R.id.cumulative_map_bottom_bar).translationY)
    }
}
