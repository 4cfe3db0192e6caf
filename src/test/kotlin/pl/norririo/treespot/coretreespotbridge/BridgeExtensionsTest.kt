/*
 * Checks several bridge helpers in isolation. It covers the Bundle extensions for category type,
 * position and kotlinx-serialized values after a round trip through a Parcel, and the media URL
 * builder. It also covers KoinViewModelFactory resolving a qualified factory with parameters, and
 * how CustomWebViewClient routes links. Only the factory test starts Koin, and it stops Koin in a
 * finally block, so a failed assertion does not leave a context behind.
 */
package pl.norririo.treespot.coretreespotbridge

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.webkit.WebView
import androidx.lifecycle.ViewModel
import kotlinx.serialization.builtins.ListSerializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.serializer.LatLngAltSerializer
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.coretreespotbridge.extensions.getCategoryType
import pl.norririo.treespot.coretreespotbridge.extensions.getKotlinSerializable
import pl.norririo.treespot.coretreespotbridge.extensions.getLatLngAlt
import pl.norririo.treespot.coretreespotbridge.extensions.putCategoryType
import pl.norririo.treespot.coretreespotbridge.extensions.putKotlinSerializable
import pl.norririo.treespot.coretreespotbridge.extensions.putLatLngAlt
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.coretreespotbridge.webView.CustomWebViewClient

@RunWith(RobolectricTestRunner::class)
class BridgeExtensionsTest {

    /**
     * Takes its name as a constructor parameter, so the factory must pass Koin parameters for
     * create to succeed.
     */
    class NamedViewModel(val name: String) : ViewModel()

    @Test
    fun bundleHelpersSurviveAParcel() {
        val route = listOf(LatLngAlt.create(50.28, 18.97, 270.0), LatLngAlt.create(50.29, 18.98))
        /**
         * The put helpers return the bundle, so the three calls chain.
         */
        val bundle = Bundle().putCategoryType(CategoryType.TRIP)
            .putLatLngAlt(route[0])
            .putKotlinSerializable("route", route, ListSerializer(LatLngAltSerializer))

        /**
         * Writing the bundle to a Parcel and reading it back forces every stored value to be
         * marshalled, not just kept in memory.
         */
        val parcel = Parcel.obtain()
        bundle.writeToParcel(parcel, 0)
        /**
         * The parcel is rewound before the bundle is read from it.
         */
        parcel.setDataPosition(0)
        val read = Bundle.CREATOR.createFromParcel(parcel)

        assertEquals(CategoryType.TRIP, read.getCategoryType())
        /**
         * The altitude given to the first point survives the round trip along with its
         * coordinates.
         */
        assertEquals(listOf(50.28, 18.97, 270.0), read.getLatLngAlt()!!.let { listOf(it.latitude, it.longitude, it.altitude) })
        /**
         * Only latitude and altitude are compared. The second point was created without an
         * altitude, and the comparison shows that its default comes back unchanged too.
         */
        assertEquals(route.map { it.latitude to it.altitude }, read.getKotlinSerializable("route", ListSerializer(LatLngAltSerializer))!!.map { it.latitude to it.altitude })
        // Nothing stored: no position, no value, and an unknown category type.
        assertNull(Bundle().getLatLngAlt())
        assertNull(Bundle().getKotlinSerializable("route", ListSerializer(LatLngAltSerializer)))
        /**
         * An empty bundle reads back as CategoryType.ERROR, not null.
         */
        assertEquals(CategoryType.ERROR, Bundle().getCategoryType())
    }

    @Test
    fun mediaUrlIsBuiltForAnImageSize() {
        // baseUrl is global state on UrlProvider, so it is set before the URLs are built.
        UrlProvider.baseUrl = "https://park-guide.example/"
        // The item id and the lowercased size name form the photo path; category icons use an
        // icon- prefix and png.
        assertEquals("https://park-guide.example/media/photo/894/xxlarge.jpg", UrlProvider.getItemPictureUrl(894, ImageSize.XXLARGE))
        assertEquals("https://park-guide.example/media/category/19/icon-xsmall.png", UrlProvider.getCategoryIconUrl(19, ImageSize.XSMALL))
    }

    @Test
    fun viewModelFactoryResolvesFromKoinWithQualifierAndParameters() {
        // The factory under the "map" qualifier destructures its name from the parameters passed
        // in.
        startKoin { modules(module { factory(named("map")) { (name: String) -> NamedViewModel(name) } }) }
        try {
            // The factory is given the qualifier and a parameters lambda, and create returns the
            // instance Koin builds with "trail".
            val model = KoinViewModelFactory(named("map")) { parametersOf("trail") }.create(NamedViewModel::class.java)
            assertEquals("trail", model.name)
        } finally {
            stopKoin()
        }
    }

    @Test
    fun descriptionLinksOpenOutsideTheWebView() {
        val context = RuntimeEnvironment.getApplication()
        val client = CustomWebViewClient(context, null)
        val webView = WebView(context)
        // The shadow application records started activities, and nextStartedActivity takes them in
        // order, so each assertion checks the intent from the call just before it.
        val application = shadowOf(context)

        // A telephone link is handled by the client (true) and opens the dialer with ACTION_DIAL.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:+48123456789"))
        assertEquals(Intent.ACTION_DIAL, application.nextStartedActivity.action)
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:contact@park.example"))
        assertEquals(Intent.ACTION_SENDTO, application.nextStartedActivity.action)
        // A web link is also handed to another app, and the intent carries the same uri.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://park-guide.example/"))
        assertEquals(Uri.parse("https://park-guide.example/"), application.nextStartedActivity.data)
        // A file link returns false, so the WebView loads it itself, and no activity is started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "file:///android_asset/page.html"))
        assertNull(application.nextStartedActivity)
    }
}
