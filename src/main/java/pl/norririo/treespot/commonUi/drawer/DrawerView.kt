/*
 * Wires a navigation drawer by binding an already inflated drawer layout, keeping its logo clear
 * of the system window top inset, and routing each menu item's click to the matching AppNavigation
 * call. initClicks needs a view whose layout matches LayoutDrawerBinding.
 */
package pl.norririo.treespot.commonUi.drawer

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonUi.databinding.LayoutDrawerBinding

class DrawerView(
    private val appNavigation: AppNavigation,
    val activity: FragmentActivity,
    private val openUserPanel: () -> Unit
) {

    /**
     * The binding lives only inside this call. Calling it again replaces the insets listener on
     * the root.
     */
    fun initClicks(drawerView: ViewGroup) {
        with(LayoutDrawerBinding.bind(drawerView)) {
            // Push the logo below the status bar
            root.setOnApplyWindowInsetsListener { _, insets ->
                appLogo.apply {
                    // The cast assumes the logo's parent gives it margin layout params, and
                    // otherwise throws ClassCastException. Reassigning layoutParams makes the new
                    // margin take effect.
                    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                        // For example, a 63px top inset plus a dip(16) result of 42 gives a 105px
                        // top margin.
                        topMargin = insets.systemWindowInsetTop + activity.dip(16)
                    }
                }
                // Returning the insets unchanged passes them on rather than consuming them here.
                return@setOnApplyWindowInsetsListener insets
            }

            // Each handler calls AppNavigation at click time.
            menuMap.onClick { appNavigation.openMap() }
            menuAttractions.onClick { appNavigation.openPlaces() }
            menuTrips.onClick { appNavigation.openTrips() }
            menuAttractions.onClick { appNavigation.openPlaces() }
            menuWeather.onClick { appNavigation.openWeather() }
            menuDrive.onClick { appNavigation.openContact() }
            menuGastronomy.onClick { appNavigation.openGastronomy() }
            menuPhotos360.onClick { appNavigation.openPhotosPanoramas() }
            menuScannerQr.onClick { appNavigation.openQr() }
            menuOnlineShop.onClick { appNavigation.openOnlineShop() }
            menuArticles.onClick { appNavigation.openArticles() }
            menuEvents.onClick { appNavigation.openEvents() }
            menuFavourites.onClick { appNavigation.openFavourites() }
            menuQuests.onClick{ appNavigation.openQuests() }
            menuSettings.onClick { appNavigation.openSettings() }
            menuAccessibility.onClick { appNavigation.openAccessibility() }
        }

    }
}
