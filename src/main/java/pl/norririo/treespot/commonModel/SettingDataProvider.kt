/*
 * Keeps the app's contact and location settings in a named preferences store, each as a string
 * property with a built-in default. A key/value map whose keys match the constants below is
 * written into those properties through saveFromMap. position turns the stored latitude and
 * longitude into a map coordinate, and does so only once.
 */
package pl.norririo.treespot.commonModel

import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.android_shared_preferences_library.Preferences

/**
 * A single shared instance; the context is read from the application object when this object is
 * first accessed.
 */
object SettingDataProvider : Preferences(
    preferencesName = CONTACT_DATA_PROVIDER_NAME,
    context = TreespotApplication.application
) {

    /**
     * These strings are the keys that saveFromMap looks up in its input map.
     */
    private const val ADDRESS_KEY = "app-contact-address"
    private const val EMAIL_KEY = "app-contact-email"
    private const val FACEBOOK_KEY = "app-facebook-url"
    private const val INFO_KEY = "app-contact-phone"
    private const val INSTAGRAM_KEY = "app-instagram-url"
    private const val LATITUDE_KEY = "app_latitude"
    private const val LONGITUDE_KEY = "app_longitude"
    private const val REGISTRATION_AGREEMENT_KEY = "app-registration-agreement-description"
    private const val REGISTRATION_AGREEMENT_URL = "app-registration-agreement-url"
    private const val WWW_KEY = "app-contact-www"
    private const val YOUTUBE_KEY = "app-youtube-url"
    private const val addresDefaultValue = "Example Street 1, 00-000 Example City"
    private const val emailDefaultValue = "contact@park.example"
    private const val facebookDefaultValue = "https://facebook.com/example-park/"
    private const val infoDefaultValue = "+00 00 000 00 00"
    private const val instagramDefaultValue = "https://www.instagram.com/example-park/"
    private const val latitudeDefaultValue = "50.28439584481448"
    private const val longitudeDefaultValue = "18.975680000262418"
    private const val wwwDefaultValue = "http://www.park.example/"
    private const val youtubeDefaultValue = "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"

    val position: LatLng by lazy {
        LatLng(latitude.toDouble(), longitude.toDouble())
    }

    var address by StringPref(key = ADDRESS_KEY, default = addresDefaultValue)
    var facebook by StringPref(key = FACEBOOK_KEY, default = facebookDefaultValue)
    var instagram by StringPref(key = INSTAGRAM_KEY, default = instagramDefaultValue)
    var latitude by StringPref(key = LATITUDE_KEY, default = latitudeDefaultValue)
    var longitude by StringPref(key = LONGITUDE_KEY, default = longitudeDefaultValue)
    var www by StringPref(key = WWW_KEY, default = wwwDefaultValue)
    var youtube by StringPref(key = YOUTUBE_KEY, default = youtubeDefaultValue)
    var info_point by StringPref(key = INFO_KEY, default = infoDefaultValue)
    var email by StringPref(key = EMAIL_KEY, default = emailDefaultValue)

    /**
     * Every property is written on each call, and a key missing from the map resets that property
     * to its default. For example, a map holding only the address key resets the other eight
     * properties. Keys not listed here are ignored.
     */
    fun saveFromMap(map: Map<String, String>) {
        address = map[ADDRESS_KEY] ?: addresDefaultValue
        facebook = map[FACEBOOK_KEY] ?: facebookDefaultValue
        instagram = map[INSTAGRAM_KEY] ?: instagramDefaultValue
        latitude = map[LATITUDE_KEY] ?: latitudeDefaultValue
        longitude = map[LONGITUDE_KEY] ?: longitudeDefaultValue
        www = map[WWW_KEY] ?: wwwDefaultValue
        youtube = map[YOUTUBE_KEY] ?: youtubeDefaultValue
        info_point = map[INFO_KEY] ?: infoDefaultValue
        email = map[EMAIL_KEY] ?: emailDefaultValue
    }

}
