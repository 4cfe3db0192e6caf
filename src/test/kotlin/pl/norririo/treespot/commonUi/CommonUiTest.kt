/*
 * Builds commonUi views inside a Robolectric FragmentActivity and checks their text, clicks and
 * state. Navigation is an AppNavigation proxy that records each method name in calls, so the
 * drawer and shortcut tests can compare the calls made against a list. The other tests check the
 * filter bar, the single-choice sort group, the distance row and the page indicator directly
 * through their views.
 */
package pl.norririo.treespot.commonUi

import android.app.Activity
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.distance.meters
import pl.norririo.library.view_utils_library.dip
import pl.norririo.treespot.commonModel.app.AppNavigation
import pl.norririo.treespot.commonUi.checkableText.CheckableText
import pl.norririo.treespot.commonUi.checkableText.CheckableTextGroup
import pl.norririo.treespot.commonUi.databinding.LayoutDrawerBinding
import pl.norririo.treespot.commonUi.drawer.DrawerButton
import pl.norririo.treespot.commonUi.drawer.DrawerView
import pl.norririo.treespot.commonUi.indicator.IndicatorView
import pl.norririo.treespot.commonUi.shortcut.Shortcut
import pl.norririo.treespot.commonUi.shortcut.ShortcutView

@RunWith(RobolectricTestRunner::class)
class CommonUiTest {
    /**
     * The Material theme is applied after setup, so it affects only the views these tests create
     * with this activity.
     */
    private val activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get().apply {
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
    }

    // The app's navigation, recording the names of the calls.
    private val calls = mutableListOf<String>()
    /**
     * Any AppNavigation method is accepted: it records its name and returns null without doing
     * anything else.
     */
    private val navigation = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppNavigation::class.java)) { _, method, _ ->
        calls += method.name
        null
    } as AppNavigation

    @Test
    fun drawerEntriesOpenTheirScreens() {
        val drawer = LayoutDrawerBinding.inflate(activity.layoutInflater)
        // initClicks connects each drawer entry in the inflated layout to its navigation method.
        DrawerView(navigation, activity) {}.initClicks(drawer.root)
        // The entries are the DrawerButton children of menuMap's parent, in layout order, so the
        // expected call order below follows the layout.
        val entries = (drawer.menuMap.parent as ViewGroup).children.filterIsInstance<DrawerButton>().toList()
        assertEquals("Mapa parku", entries.first().findViewById<TextView>(R.id.intro_text).text)

        entries.forEach { it.performClick() }
        assertEquals(
            listOf("openMap", "openPlaces", "openTrips", "openGastronomy", "openEvents", "openArticles", "openQuests",
                "openFavourites", "openPhotosPanoramas", "openQr", "openWeather", "openContact", "openOnlineShop",
                "openSettings", "openAccessibility"),
            calls
        )

        // The logo goes below the status bar, 16dp further.
        drawer.root.dispatchApplyWindowInsets(
            WindowInsetsCompat.Builder().setSystemWindowInsets(Insets.of(0, 24, 0, 0)).build().toWindowInsets()
        )
        // The logo's top margin is the 24 px system inset plus 16dp; with a density of 1 this is
        // 24 + 16 = 40.
        assertEquals(24 + activity.dip(16), (drawer.appLogo.layoutParams as ViewGroup.MarginLayoutParams).topMargin)
    }

    @Test
    fun shortcutShowsItsTitleAndRunsItsAction() {
        // The action lambda calls the navigation proxy, so a click is seen as the recorded name
        // openMap.
        val view = ShortcutView(activity, Shortcut(R.string.park_map, Photo.Resource(R.drawable.ic_park_map)) { navigation.openMap() })
        assertEquals("Mapa parku", view.findViewById<TextView>(R.id.shortcut_name).text)
        view.performClick()
        assertEquals(listOf("openMap"), calls)
    }

    @Test
    fun filterBarShowsCategoriesAndOpensTheFilters() {
        val filter = CollapsingFilterView(activity, null).filterView
        var opened = 0
        filter.setOnOpenFilterClick { opened++ }
        filter.findViewById<TextView>(R.id.list_filter_open_button).performClick()
        assertEquals(1, opened)

        val title = filter.findViewById<TextView>(R.id.list_filter_category_title)
        assertEquals("Wszystkie kategorie", title.text)
        // Until categories are set the title reads "Wszystkie kategorie"; once they are set the
        // names are joined with ", ".
        filter.setCategories(listOf("Atrakcje", "Gastronomia"))
        assertEquals("Atrakcje, Gastronomia", title.text)
    }

    @Test
    fun sortGroupKeepsAtMostOneChecked() {
        val group = CheckableTextGroup(activity, null)
        val (name, date, distance) = List(3) {
            // Each CheckableText gets the single-choice style and is added to the group, which
            // then tracks which one is checked.
            CheckableText(ContextThemeWrapper(activity, R.style.DefaultSingleChoiceCheckableText), null).also(group::addView)
        }
        // Checking in code updates group.checked the same way a click does.
        date.isChecked = true
        assertSame(date, group.checked)

        // Checking another item unchecks the previous one, so at most one stays checked.
        distance.performClick()
        assertSame(distance, group.checked)
        assertFalse(date.isChecked || name.isChecked)

        // A second tap unchecks: no sort chosen.
        distance.performClick()
        assertNull(group.checked)
    }

    @Test
    fun locationShowsKnownDistanceOnly() {
        val location = LocationView(activity, null)
        location.setDistance(1500.meters)
        // The expected text comes from the same toStringKmMetres formatting, so this checks how it
        // is shown, not the format itself.
        assertEquals(1500.meters.toStringKmMetres(), location.findViewById<TextView>(R.id.item_distance_text).text)
        assertEquals(android.view.View.VISIBLE, location.visibility)
        location.setDistance(null)
        // A null distance hides the whole view instead of showing an empty text.
        assertEquals(android.view.View.GONE, location.visibility)
    }

    @Test
    fun indicatorMarksTheShownPage() {
        val indicator = IndicatorView(activity, null)
        // create builds one child per page; select takes a zero-based index, so 2 marks the third
        // child.
        indicator.create(3)
        indicator.select(2)
        assertEquals(listOf(false, false, true), indicator.children.map { it.isSelected }.toList())
    }
}
