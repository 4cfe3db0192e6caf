/*
 * Supplies the app's concrete configuration to the framework by overriding
 * AbstractApplicationSettings. It plugs in the web view, database and router settings objects. It
 * also sets the starting map camera, marker and photo sizes, the default menu direction and
 * placeholder images, and adds app-specific ids, a slug and a store link as constants.
 */
package pl.norririo.treespot.commonModel.configuration.settings

import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.configuration.AbstractRouterSettings
import pl.norririo.framework.core_treespot_framework.configuration.AbstractApplicationSettings
import pl.norririo.framework.core_treespot_framework.util.AudioMarkerIcon
import pl.norririo.treespot.commonModel.R
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings

object ApplicationSettings : AbstractApplicationSettings() {

    /**
     * The web view, database and router settings are each delegated to a separate singleton
     * object, such as RouterSettings.
     */
    override val webViewSettings: BaseWebViewSettings = WebViewSettings

    override val databaseSettings: AbstractDatabaseSettings = DatabaseSettings

    override val routerSettings: AbstractRouterSettings = RouterSettings

    /**
     * Starting map camera: a LatLng position paired with a Float, here 6f, that the framework
     * takes together when building the initial camera update.
     */
    override val baseCameraUpdateIngredients: Pair<LatLng, Float> =
        Pair(LatLng(50.28439584481448, 18.975680000262418), 6f)

    const val RULES_SLUG = "quest-agreement-1"

    const val GASTRONOMY_CATEGORY_ID = 3

    const val ATTRACTIONS_CATEGORY_ID = 2

    const val ENTRANCE_PARAMETER_ID = 9

    const val TIME_TO_SPEND_PARAMETER_ID = 7

    const val DRIVE_ARTICLE_ID = 38

    override val placeHolderDrawable: Int = R.drawable.no_photo

    override val menuDefaultDirection: Int = 1

    override val defaultMarkerIconSize: ImageSize = ImageSize.SMALL

    override val audioMarkerIcon: AudioMarkerIcon = AudioMarkerIcon.Icon(R.drawable.marker_audio_icon)

    override val photoSize: ImageSize = ImageSize.XLARGE


    const val ONLINE_STORE_URL = "https://shop.example/"
}
