/*
 * Supplies marker icons for indexed POIs to the cluster icon generator. Items are keyed by their
 * raw id, and each icon is the category marker loaded through the application's image manager, or
 * null if that load throws GlideException.
 */
package pl.norririo.treespot.guideModel.trip.detail.map

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.load.engine.GlideException

import library.admistad.pl.map_library.Clustering.DefaultCachedIconGenerator

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

class TripPoiIconGenerator(private val context: Context): DefaultCachedIconGenerator<IndexedPoi>(context) {
    /**
     * Items with the same raw id get the same key in the base generator.
     */
    override fun getClusterItemKey(clusterItem: IndexedPoi): Int {
        return clusterItem.item.id.rawValue
    }

    override fun getCachedClusterItemIcon(clusterItem: IndexedPoi): Bitmap? {
        var marker:Bitmap? = null

        try{
             marker = TreespotApplication.imageManager.loadCategoryMarker(clusterItem.item.categoryId)

        }catch (e:GlideException){
            // no icon when the marker can't be loaded
        }
        return marker
    }
}
