/*
 * Hosts the navigation graph, the side drawer, the user panel bottom sheet and QR handling for the
 * app. In onCreate it picks a theme, inflates the layout and, only while the empty start fragment
 * is showing, routes to screens named in the intent extras. Most helpers are lazy, because they
 * look up views or the nav host that exist only after setContentView. QR results arrive through
 * the listener and are forwarded to appNavigation.
 */
package pl.norririo.treespot.parkSlaski.navigation

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import org.koin.android.viewmodel.ext.android.viewModel
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.core.destination.getDestinationCreator
import pl.norririo.framework.core.destination.getNavigationDestination
import pl.norririo.library.view_utils_library.insets.Insets
import pl.norririo.library.view_utils_library.insets.InsetsProvider
import pl.norririo.library.view_utils_library.insets.ViewInsetsProvider
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.commonModel.ApplicationPreferences
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.commonQr.treespot.TreespotQrActivity
import pl.norririo.treespot.commonUi.drawer.DrawerView
import pl.norririo.treespot.featureUser.userPanel.UserPanel
import pl.norririo.treespot.featureUser.userPanel.UserPanelPort
import pl.norririo.treespot.featureUser.userPanel.UserPanelProvider
import pl.norririo.treespot.featureUser.userPanel.UserPanelViewModel
import pl.norririo.treespot.guideCommon.code.TreespotCode
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.qr.TreespotQrListener
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.parkSlaski.navigation.appNav.InsideActivityAppNav
import pl.norririo.treespot.parkSlaski.navigation.appNav.OutsideActivityAppNav
import pl.norririo.treespot.treespotCommon.baseItem.Www

class AppActivity : TreespotQrActivity(), AppNavigationProvider, InsetsProvider, DrawerMenuView, UserPanelProvider {

    /**
     * Obtained through Koin, so it is tied to this activity's lifecycle.
     */
    private val userPanelViewModel: UserPanelViewModel by viewModel()

    /**
     * First touched in onCreate after setContentView, so the bottom sheet view already exists; the
     * same object serves as both userPanel and port.
     */
    private val userPanelImplementation by lazy {
        UserPanelImplementation(
            view = findViewById<FrameLayout>(R.id.bottom_sheet),
            viewModel = userPanelViewModel,
            coroutineScope = lifecycleScope
        )
    }

    private val navigationController: NavController by lazy {
        // Throws if the layout has no fragment with this id.
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.findNavController()
    }

    private val viewInsetsProvider: ViewInsetsProvider by lazy {
        ViewInsetsProvider(
            findViewById<DrawerLayout>(R.id.app_root)
        )
    }

    /**
     * The insets provider itself is the LiveData, computed from the drawer root.
     */
    override val insetsLiveData: LiveData<Insets> by lazy { viewInsetsProvider }

    override val appNavigation: AppNavigation by lazy {
        // Navigates within this activity's graph; its QR action opens the scanner.
        InsideActivityAppNav(navigationController, this) { openQrCodes() }
    }

    /**
     * Each decoded QR type is routed to the matching detail screen, and failures are shown as
     * toasts.
     */
    override val listener = object : TreespotQrListener {
        override fun unknownCode(code: TreespotCode) {
            toast(R.string.error_occurred)
        }

        override fun noCameraPermission() {
            toast(R.string.msg_require_camera)
        }

        override fun openArticleDetail(itemId: ItemId) {
            appNavigation.openArticleDetail(itemId)
        }

        override fun openTripDetail(itemId: ItemId) {
            appNavigation.openTripDetail(itemId)
        }

        override fun openEventDetail(itemId: ItemId) {
            appNavigation.openEventDetail(itemId)
        }

        override fun openPlaceDetail(itemId: ItemId) {
            appNavigation.openPlaceDetail(itemId)
        }

        override fun openWebsite(www: Www) {
            www.openInBrowser(this@AppActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The theme must be set before super.onCreate and inflation so the views pick up its
        // attributes.
        if (ApplicationPreferences().highContrastEnabled) {
            setTheme(R.style.HighContrastTheme)
        } else {
            setTheme(R.style.ApplicationTheme)
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app)

        // Routing runs only from the empty start fragment, so an activity whose controller already
        // shows another screen is not sent to the intent's destination again.
        if (isOnStartPositon()) navigate()

        // The drawer gets an OutsideActivityAppNav rather than appNavigation, and its user action
        // opens the user panel.
        DrawerView(
            appNavigation = OutsideActivityAppNav(this) { openQrCodes() },
            activity = this
        ) { userPanel.open() }.initClicks(
            findViewById<ViewGroup>(R.id.layout_drawer)
        )

        userPanelImplementation.onStart(savedInstanceState)
    }

    private fun navigate() {
        // Falls back to a single destination when the extras hold no creator or it returns an
        // empty list.
        if (!navigateWithCreator()) navigateToDestination()
    }

    // The first destination replaces the empty start fragment, the rest are pushed on top of it
    private fun navigateWithCreator(): Boolean {
        // For example, if the creator yields three destinations, the first pops the empty fragment
        // inclusively, the next two are pushed, and the result is true. A null creator or an empty
        // list gives false.
        return intent.extras?.getDestinationCreator()?.navigate()?.also {
            it.forEachIndexed { index, destination ->
                if (index == 0) {
                    navigationController.navigate(
                        destination.id,
                        destination.bundle,
                        NavOptions.Builder()
                            .setPopUpTo(R.id.emptyAppFragment, true)
                            .build()
                    )
                } else navigationController.navigate(
                    destination.id,
                    destination.bundle
                )

            }
        }?.isNotEmpty() ?: false
    }

    /**
     * Pops the empty start fragment so Back does not return to it, and passes the whole intent
     * extras as arguments.
     */
    private fun navigateToDestination() {
        getDestination().also {
            if (checkIfShouldNavigateToDestination(it)) {

                navigationController.navigate(
                    it,
                    intent.extras,
                    NavOptions.Builder()
                        .setPopUpTo(R.id.emptyAppFragment, true)
                        .build()
                )
            }
        }
    }

    /**
     * Missing extras or a missing destination are treated as a start-up error.
     */
    private fun getDestination(): Int {
        return intent
            ?.extras
            ?.getNavigationDestination()
            ?: throw IllegalArgumentException("This activity have to be started with navigation destination")
    }

    /**
     * -1 means no destination, so nothing is navigated and the empty start fragment stays.
     */
    private fun checkIfShouldNavigateToDestination(destination: Int?) =
        destination != null && destination != -1

    fun isOnStartPositon(): Boolean =
        navigationController.currentDestination?.id == R.id.emptyAppFragment

    override fun openMenu() {
        // The drawer opens from the start edge with animation; closeMenu mirrors this call.
        findViewById<DrawerLayout>(R.id.app_root).openDrawer(GravityCompat.START, true)
    }

    override fun closeMenu() {
        findViewById<DrawerLayout>(R.id.app_root).closeDrawer(GravityCompat.START, true)
    }

    override val userPanel: UserPanel
        get() = userPanelImplementation

    override val port: UserPanelPort
        get() = userPanelImplementation


}
