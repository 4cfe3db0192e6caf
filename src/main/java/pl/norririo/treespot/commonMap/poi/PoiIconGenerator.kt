/*
 * Supplies marker bitmaps for Poi items to the map library's cached icon generator. Clusters are
 * drawn with a white background and stroke and black text. Each single item shows its category
 * marker at extra-small size, and items are told apart by their raw id value.
 */
package pl.norririo.treespot.commonMap.poi

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.bumptech.glide.load.engine.GlideException
import library.admistad.pl.map_library.Clustering.DefaultCachedIconGenerator
import library.admistad.pl.map_library.Clustering.IconStyle
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize

class PoiIconGenerator(context: Context) : DefaultCachedIconGenerator<Poi>(context) {

    init {
        val iconStyle = IconStyle.Builder(context)
            .setClusterBackgroundColor(Color.WHITE)
            .setClusterStrokeColor(Color.WHITE)
            .setClusterTextColor(Color.BLACK)
            .build()

        setIconStyle(iconStyle)
    }

    override fun getCachedClusterItemIcon(clusterItem: Poi): Bitmap? {
        // A GlideException while loading the category marker is swallowed, and the item gets null
        // instead of an exception reaching the generator.
        return try {
        TreespotApplication.imageManager.loadCategoryMarker(
            clusterItem.item.categoryId,
            ImageSize.XSMALL
        )
        } catch (exception: GlideException) { null }
    }

    /**
     * Two Poi objects with the same raw id share one key.
     */
    override fun getClusterItemKey(clusterItem: Poi): Int =
        clusterItem.item.id.rawValue
}
