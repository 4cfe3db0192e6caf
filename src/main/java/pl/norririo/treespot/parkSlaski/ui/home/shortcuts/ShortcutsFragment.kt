/*
 * Builds the home screen's row of shortcut buttons. A fixed list of Shortcut entries is made, each
 * with a string title, a drawable icon and a click handler that calls one navigation method on
 * ShortcutsPort. The port comes from the parent fragment through ParentFragmentDelegate. In
 * onViewCreated the list is mapped to ShortcutView instances and appended to the LinearLayout
 * shortcut_layout, so the order of the list is the order on screen.
 */
package pl.norririo.treespot.parkSlaski.ui.home.shortcuts

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import pl.norririo.library.android_utils_library.ParentFragmentDelegate
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.commonUi.shortcut.Shortcut
import pl.norririo.treespot.commonUi.shortcut.ShortcutView
import pl.norririo.treespot.parkSlaski.R

class ShortcutsFragment : Fragment(R.layout.fragment_shortcuts) {

    /**
     * The onClick lambdas read this property when a button is tapped, not when the list is built,
     * so the port is looked up only on a click.
     */
    private val shortcutsPort: ShortcutsPort by ParentFragmentDelegate()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each add appends, so this sequence fixes the on-screen order: the park map comes first
        // and accessibility comes last.
        val shortcuts = ArrayList<Shortcut>().apply {

            add(
                Shortcut(
                    title = R.string.park_map,
                    icon = Photo.Resource(R.drawable.ic_park_map),
                    onClick = {
                        shortcutsPort.openMap()
                    }
                )
            )
            // Attractions and gastronomy are separate entries, each calling its own port method.
            add(
                Shortcut(
                    title = R.string.attractions,
                    icon = Photo.Resource(R.drawable.ic_places),
                    onClick = {
                        shortcutsPort.openAttractions()
                    }
                )
            )
            add(
                Shortcut(
                    title = R.string.gastronomy,
                    icon = Photo.Resource(R.drawable.ic_gastronomy),
                    onClick = {
                        shortcutsPort.openGastronomy()
                    }
                )
            )
            // Routes and saved trips share the ic_trips icon and differ only in title and target:
            // openTrips versus openSavedTrips.
            add(
                Shortcut(
                    title = R.string.routes,
                    icon = Photo.Resource(R.drawable.ic_trips),
                    onClick = {
                        shortcutsPort.openTrips()
                    }
                )
            )
            add(
                Shortcut(
                    title = R.string.saved_trips,
                    icon = Photo.Resource(R.drawable.ic_trips),
                    onClick = {
                        shortcutsPort.openSavedTrips()
                    }
                )
            )
            add(
                Shortcut(
                    title = R.string.outdoor_games,
                    icon = Photo.Resource(R.drawable.ic_quest),
                    onClick = {
                        shortcutsPort.openQuests()
                    }
                )
            )
            add(
                Shortcut(
                    title = R.string.news,
                    icon = Photo.Resource(R.drawable.ic_articles),
                    onClick = {
                        shortcutsPort.openArticles()
                    }
                )
            )
            add(
                Shortcut(
                    title = R.string.events,
                    icon = Photo.Resource(R.drawable.ic_events),
                    onClick = {
                        shortcutsPort.openEvents()
                    }
                )
            )
            // The 360 photos and films entry opens through openPhotosPanoramas.
            add(
                Shortcut(
                    title = R.string.photos_and_films_360,
                    icon = Photo.Resource(R.drawable.ic_360_photos),
                    onClick = {
                        shortcutsPort.openPhotosPanoramas()
                    }
                )
            )
            // The planner title leads to openFavourites and uses the ic_favourites icon.
            add(
                Shortcut(
                    title = R.string.planner,
                    icon = Photo.Resource(R.drawable.ic_favourites),
                    onClick = {
                        shortcutsPort.openFavourites()
                    }
                )
            )
            add(
                Shortcut(
                    title = R.string.drive,
                    icon = Photo.Resource(R.drawable.ic_drive),
                    onClick = {
                        shortcutsPort.openDrive()
                    }
                )
            )
            add(
                Shortcut(
                    title = R.string.online_shop,
                    icon = Photo.Resource(R.drawable.ic_shop),
                    onClick = {
                        shortcutsPort.openOnlineShop()
                    }
                )
            )
            // The QR scanner entry calls openQrFinder.
            add(
                Shortcut(
                    title = R.string.scanner_qr,
                    icon = Photo.Resource(R.drawable.ic_qr),
                    onClick = {
                        shortcutsPort.openQrFinder()
                    }
                )
            )

            add(
                Shortcut(
                    title = R.string.weather,
                    icon = Photo.Resource(R.drawable.ic_weather),
                    onClick = {
                        shortcutsPort.openWeather()
                    }
                )
            )

            add(
                Shortcut(
                    title = R.string.settings,
                    icon = Photo.Resource(R.drawable.ic_settings),
                    onClick = {
                        shortcutsPort.openSettings()
                    }
                )
            )

            // This is the last entry, so it sits at the end of shortcut_layout.
            add(
                Shortcut(
                    title = R.string.accessibility,
                    icon = Photo.Resource(R.drawable.ic_accessibility),
                    onClick = {
                        shortcutsPort.openAccessiblity()
                    }
                )
            )
        }

        // The views are created with the fragment's context; requireContext throws
        // IllegalStateException if the fragment is not attached, but it is attached while
        // onViewCreated runs.
        val shortcutViews = shortcuts.map { ShortcutView(requireContext(), it) }

        // addView with no index appends each view after those already added, which keeps the list
        // order. The layout is looked up once per shortcut, and the !! throws NullPointerException
        // if shortcut_layout is missing from fragment_shortcuts.
        shortcutViews.forEach { shortcutView ->
            view?.findViewById<LinearLayout>(R.id.shortcut_layout)!!.addView(shortcutView)
        }
    }
}
