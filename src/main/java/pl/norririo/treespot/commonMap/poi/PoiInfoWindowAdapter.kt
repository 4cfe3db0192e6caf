/*
 * Fills the window shown over a clicked POI from that POI's item: a freshly inflated row gets the
 * item's name as text and the item's small photo loaded into its image view.
 */
package pl.norririo.treespot.commonMap.poi

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import library.admistad.pl.map_library.Clustering.AbstractClusterInfoAdapter
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.commonUi.databinding.SimpleInfoWindowRowBinding
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize

/**
 * The window over a clicked POI: its photo and name.
 */
class PoiInfoWindowAdapter(private val context: Context) : AbstractClusterInfoAdapter<Poi>() {

    override fun getInfoWindow(clusterItem: Poi): View {
        // Inflated without a parent and anew on each call, so the windows of different POIs share
        // no views.
        val binding = SimpleInfoWindowRowBinding.inflate(LayoutInflater.from(context))
        binding.itemName.text = clusterItem.item.name
        clusterItem.item.getPhoto(ImageSize.SMALL, AppConstants.noPhoto).load(context).loadInto(binding.itemImage)
        return binding.root
    }
}
