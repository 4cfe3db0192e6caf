/*
 * Robolectric tests of the guide's list rows, range pickers and category filter header. List views
 * are built in a Material-themed context, fed fixed Place, Trip and Article models, then measured
 * and laid out at 600 by 1600 px so their rows are bound; the text of each visible field is then
 * read. The user's position is set through the shadow LocationManager before a list binds, so
 * distance labels can be checked. Pickers are laid out 424 px wide and driven by synthetic touch
 * events on their handles, and their widgets report the ItemModifier and label text. The filter
 * header is fed CategoriesModifiers through LiveData observed by a started activity.
 */
package pl.norririo.treespot.guideUi

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.github.coneys.coroutineLocation.provider.getLastLocation
import java.util.GregorianCalendar
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.lists.recyclerView.BaseRecyclerView
import pl.norririo.library.units.distance.kilometers
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.commonUi.ListFilterView
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.article.Article
import pl.norririo.treespot.guideCommon.article.list.ArticleList
import pl.norririo.treespot.guideCommon.category.Category
import pl.norririo.treespot.guideCommon.category.CategoryHierarchy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.list.PlaceList
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.list.TripList
import pl.norririo.treespot.guideModel.place.list.CategoriesModifiers
import pl.norririo.treespot.guideUi.article.list.ArticleViewHolderManager
import pl.norririo.treespot.guideUi.article.list.ThumbnailArticleViewHolderManager
import pl.norririo.treespot.guideUi.info.getString
import pl.norririo.treespot.guideUi.listFilter.ListFilterWidget
import pl.norririo.treespot.guideUi.place.list.recyclerView.PlaceViewHolderManager
import pl.norririo.treespot.guideUi.place.onTrip.OnTripPlaceViewHolderManager
import pl.norririo.treespot.guideUi.place.recommended.ThumbnailPlaceViewHolderManager
import pl.norririo.treespot.guideUi.trip.list.TripViewHolderManager
import pl.norririo.treespot.guideUi.trip.recommended.ThumbnailTripViewHolderManager
import pl.norririo.treespot.guideUi.trip.tripDistancePicker.ProgressRangePicker
import pl.norririo.treespot.guideUi.trip.tripDistancePicker.TripDistancePickerWidget
import pl.norririo.treespot.guideUi.trip.tripDurationPicker.TripDurationPickerWidget

@RunWith(RobolectricTestRunner::class)
class GuideUiTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Rows are inflated with this themed wrapper rather than the bare application context.
     */
    private val context = ContextThemeWrapper(app, com.google.android.material.R.style.Theme_MaterialComponents_Light)

    init {
        // The base URL is a global set each time a test instance is created, before the models
        // below are built.
        UrlProvider.baseUrl = "https://park-guide.example/"
    }

    /**
     * The name ends in a space, yet the rows show "Rosarium", so the rows trim names.
     */
    private val rosarium = Place(ItemId(3), LatLngAlt.create(50.29, 18.97), "Rosarium ", 2, 11, "Aleja Różana 1", "41-500", "Chorzów", null)
    /**
     * The zero position and empty address leave the address and distance fields hidden in the
     * first test.
     */
    private val pavilion = Place(ItemId(894), LatLngAlt.create(0.0, 0.0), "Pawilon", 2, null, "", "41-500", "Chorzów", null)
    /**
     * The trip is 4500 m long and takes 90 minutes, shown as "4.5 km" and "1 h 30 min".
     */
    private val lakeTrip = Trip(ItemId(40), LatLngAlt.create(50.28, 18.98), "Wokół stawu", 19, null, 4500.meters, 90.minutes, TripDifficulty.EASY)

    private fun <T> rows(list: BaseRecyclerView<T>, items: List<T>): List<View> {
        // After the list is submitted, an explicit measure and layout make the RecyclerView create
        // and bind its children. Only rows that fit the 1600 px height are returned.
        list.submitList(items)
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 600, 1600)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Any view that is not VISIBLE, whether GONE or INVISIBLE, reads as null, so hidden fields
     * compare as null.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).let { if (it.visibility == View.VISIBLE) it.text.toString() else null }

    private fun userAt(latitude: Double, longitude: Double) = runBlocking {
        // The permission, the enabled GPS provider and the last known location are all set before
        // getLastLocation runs, so that call reads this position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            time = System.currentTimeMillis()
        })
        getLastLocation()
    }

    @Test
    fun placeRowsShowNameAddressDistanceAndPlaceholder() {
        // The user is 0.01° of latitude south of the rosarium, about 1.11 km, which shows as "1.1
        // km".
        userAt(50.28, 18.97)
        Glide.tearDown() // a fresh Glide shows the placeholder first, not a cached picture
        val list = PlaceList(context, null).apply { initialize(PlaceViewHolderManager(), LinearLayoutManager(context)) }
        val (first, second) = rows(list, listOf(rosarium, pavilion))

        // The expected texts are read in the order name, address, distance.
        assertEquals(listOf("Rosarium", "Aleja Różana 1", "1.1 km"), listOf(R.id.item_name, R.id.item_address, R.id.item_distance_text).map { first.text(it) })
        // No address, no position: both stay hidden; no photo: the no-photo picture.
        assertEquals(listOf("Pawilon", null, null), listOf(R.id.item_name, R.id.item_address, R.id.item_distance_text).map { second.text(it) })
        // getDrawable returns a new object on each call, so the same constant state is what shows
        // that both come from the no_photo resource.
        assertSame(context.getDrawable(R.drawable.no_photo)!!.constantState, second.findViewById<ImageView>(R.id.item_image).drawable.constantState)
    }

    @Test
    fun tripRowsShowDurationLengthAndDistanceToStart() {
        // The trip starts 0.01° of longitude east of the user. At latitude 50.28 that is about
        // 1112 m × 0.639 ≈ 710 m, the distance text expected below.
        userAt(50.28, 18.97)
        val list = TripList(context, null).apply { initialize(TripViewHolderManager(), LinearLayoutManager(context)) }
        val row = rows(list, listOf(lakeTrip)).single()
        assertEquals(listOf("Wokół stawu", "1 h 30 min", "4.5 km", "710 m"),
            listOf(R.id.item_name, R.id.trip_duration, R.id.trip_length, R.id.item_distance_text).map { row.text(it) })

        val thumbnails = TripList(context, null).apply { initialize(ThumbnailTripViewHolderManager(), LinearLayoutManager(context)) }
        assertEquals("4.5 km", rows(thumbnails, listOf(lakeTrip)).single().text(R.id.trip_length))
        // The difficulty label comes from the getString extension, independent of any list.
        assertEquals("łatwy", lakeTrip.difficulty.getString(context))
    }

    @Test
    fun thumbnailAndArticleRowsShowNamesAndDates() {
        // Both place managers show the trimmed name, for the rosarium and the pavilion alike.
        for (manager in listOf(ThumbnailPlaceViewHolderManager(), OnTripPlaceViewHolderManager())) {
            val list = PlaceList(context, null).apply { initialize(manager, LinearLayoutManager(context)) }
            assertEquals(listOf("Rosarium", "Pawilon"), rows(list, listOf(rosarium, pavilion)).map { it.text(R.id.item_name) })
        }
        // GregorianCalendar months start at zero, so 4 is May.
        val added = GregorianCalendar(2021, 4, 12).time
        val news = Article(ItemId(38), "Nowe ławki", 7, null, mapOf("dateAdd" to added))
        // Null attributes carry no "dateAdd", and the date field is then hidden.
        val undated = Article(ItemId(58), "Regulamin", 7, null, null)
        for (manager in listOf(ArticleViewHolderManager(), ThumbnailArticleViewHolderManager())) {
            val list = ArticleList(context, null).apply { initialize(manager, LinearLayoutManager(context)) }
            val shown = rows(list, listOf(news, undated)).map { it.text(R.id.item_name) to it.text(R.id.item_date_add) }
            // The expected date is formatted with the default locale, so it matches the row's
            // format only under that same locale.
            assertEquals(listOf("Nowe ławki" to java.text.SimpleDateFormat("d MMMM yyyy").format(added), "Regulamin" to null), shown)
        }
    }

    private fun picker(): Pair<ProgressRangePicker, TextView> {
        val picker = ProgressRangePicker(context, null)
        // The picker is attached to a parent with a fixed 424 px width and is then measured at
        // that exact width with an unspecified height. The label is a separate, unattached
        // TextView.
        FrameLayout(context).addView(picker, ViewGroup.LayoutParams(424, ViewGroup.LayoutParams.WRAP_CONTENT))
        picker.measure(View.MeasureSpec.makeMeasureSpec(424, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        picker.layout(0, 0, 424, picker.measuredHeight)
        return picker to TextView(context)
    }

    // Drags the handle to x within the picker.
    private fun ProgressRangePicker.drag(handleId: Int, x: Float) {
        // Event coordinates are relative to the handle, so its left edge and current translation
        // are subtracted from the target x. A DOWN followed by a MOVE at the same point is sent.
        val handle = findViewById<View>(handleId)
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE).forEach {
            handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x - handle.left - handle.translationX, 12f, 0))
        }
    }

    @Test
    fun distancePickerReportsTheDraggedRange() {
        val (picker, label) = picker()
        // The arguments are the maximum, the start and the end, so 0 m to 10 km covers the whole
        // range and counts as the default.
        val widget = TripDistancePickerWidget(picker, label, ModifierViewRepresentation.TripDistance(10.kilometers, 0.meters, 10.kilometers))
        assertTrue(widget.isDefault())
        assertEquals("Długość: 0 m – 10 km", label.text)

        // The handles' centres run from 12 to 412 px: 212 is the middle.
        picker.drag(R.id.distance_picker_second_touch, 212f)
        assertFalse(widget.isDefault())
        // x = 212 sits at (212 − 12) / 400 = 0.5 of the track, so the end becomes half of 10 km.
        assertEquals(ItemModifier.Distance(0.meters, 5.kilometers), widget.getItemModifier())
        assertEquals("Długość: 0 m – 5 km", label.text)
        // The handle's translation is its offset from the 12 px start: 212 − 12 = 200.
        assertEquals(200f, picker.findViewById<View>(R.id.distance_picker_second_touch).translationX)

        // The first handle stops at the second; dragged off the bar, a handle stays at its end.
        picker.drag(R.id.distance_picker_first_touch, 300f)
        picker.drag(R.id.distance_picker_second_touch, 900f)
        // The first handle is held at the second, at 5 km, and the second is clamped to the 412 px
        // end, giving 5 to 10 km.
        assertEquals(ItemModifier.Distance(5.kilometers, 10.kilometers), widget.getItemModifier())
    }

    @Test
    fun durationPickerStartsAtTheGivenRange() {
        val (picker, label) = picker()
        val widget = TripDurationPickerWidget(picker, label, ModifierViewRepresentation.TripDuration(3.hours, 1.hours, 3.hours))
        // One to three hours out of a three-hour maximum does not cover the whole range, so it is
        // not the default.
        assertFalse(widget.isDefault())
        assertEquals(ItemModifier.Duration(1.hours, 3.hours), widget.getItemModifier())
        // One hour is labelled "60 min", and the three-hour end "3 h".
        assertEquals("Czas: 60 min – 3 h", label.text)

        // x = 0 lies before the 12 px start, so the first handle clamps to zero and the range
        // becomes the whole 0 to 3 h.
        picker.drag(R.id.distance_picker_first_touch, 0f)
        assertTrue(widget.isDefault())
        // No trips: nothing to pick from, the whole range stays picked.
        assertTrue(TripDurationPickerWidget(picker().first, label, ModifierViewRepresentation.TripDuration(0.hours, 0.hours, 0.hours)).isDefault())
    }

    @Test
    fun listFilterShowsTheChosenCategories() {
        // The started activity is the lifecycle owner the widget observes the LiveData with.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val gardens = Category.Child(7, "Ogrody", CategoryType.PLACE, true, false, true, 2)
        val cafes = Category.Child(8, "Kawiarnie", CategoryType.PLACE, false, false, true, 2)
        val hierarchy = CategoryHierarchy.Single(Category.Parent(2, "Atrakcje", CategoryType.PLACE, false, false, true, listOf(gardens, cafes)))
        val filterView = ListFilterView(context, null)
        val data = MutableLiveData<CategoriesModifiers?>()
        ListFilterWidget(filterView, data).startListening(activity)
        val title = filterView.findViewById<TextView>(R.id.list_filter_category_title)
        val icon = filterView.findViewById<View>(R.id.list_filter_category_icon)

        // The Sort modifier does not change the title. CategoryIds(7) is resolved through the
        // hierarchy to the child's name.
        data.value = CategoriesModifiers(hierarchy, listOf(ItemModifier.Sort.Weight(false), ItemModifier.CategoryIds(listOf(7))))
        assertEquals("Ogrody", title.text)
        assertEquals(View.VISIBLE, icon.visibility)
        data.value = CategoriesModifiers(hierarchy, listOf(ItemModifier.Category(listOf(gardens, cafes))))
        // Several chosen categories are joined with ", ", and the icon is GONE instead of VISIBLE.
        assertEquals("Ogrody, Kawiarnie" to View.GONE, title.text to icon.visibility)
        data.value = CategoriesModifiers(hierarchy, listOf(ItemModifier.CategoryIds(listOf(99))))
        // An id missing from the hierarchy falls back to the all-categories title.
        assertEquals("Wszystkie kategorie", title.text)
    }
}
