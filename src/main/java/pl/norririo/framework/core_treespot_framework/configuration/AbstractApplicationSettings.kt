package pl.norririo.framework.core_treespot_framework.configuration

import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.configuration.AbstractRouterSettings
import pl.norririo.framework.core_treespot_framework.util.AudioMarkerIcon
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.settings.BaseWebViewSettings

/**
 * The application's settings of the framework (TreespotApplication.settings).
 */
abstract class AbstractApplicationSettings {
    abstract val webViewSettings: BaseWebViewSettings
    abstract val databaseSettings: AbstractDatabaseSettings
    abstract val routerSettings: AbstractRouterSettings

    /**
     * Where the map opens: the position and the zoom.
     */
    abstract val baseCameraUpdateIngredients: Pair<LatLng, Float>

    /**
     * Shown by ImageManager while a photo loads, and when it fails.
     */
    abstract val placeHolderDrawable: Int
    abstract val menuDefaultDirection: Int
    abstract val defaultMarkerIconSize: ImageSize
    open val defaultCategoryIconSize: ImageSize = ImageSize.SMALL
    abstract val audioMarkerIcon: AudioMarkerIcon
    abstract val photoSize: ImageSize
}
