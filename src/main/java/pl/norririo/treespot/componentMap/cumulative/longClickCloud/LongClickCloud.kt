/*
 * Builds the popup shown for a long-pressed map location. It displays the coordinates and wires
 * three actions: setting an in-app navigation end point, starting Google Maps navigation and
 * opening a share dialog.
 */
package pl.norririo.treespot.componentMap.cumulative.longClickCloud

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import library.admistad.pl.map_library.Cloud.BaseCloudView

import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.componentMap.R

class LongClickCloud(
    container : FrameLayout,
    val clickAction: () -> Unit,
    val endPointClick: (LatLngAlt) -> Unit,
) : BaseCloudView<LocationInfo>(container) {

    override val id: String = CLOUD_ID

    override fun prepareView(item: LocationInfo): View {
        val view = inflater.inflate(R.layout.long_click_cloud_view, null)
        view.findViewById<TextView>(R.id.lat_long)
            .text = item.latLong.toGeographicCoordinateFormat()
        // clickAction runs before endPointClick receives the coordinates, so the caller reacts to
        // the tap first.
        view.findViewById<TextView>(R.id.set_end_point).onClick {
            clickAction.invoke()
            endPointClick.invoke(item.latLong)
        }
        // The Google Maps entry is looked up with ?. so a layout without it just skips this
        // handler. The other lookups assume their views exist.
        view.findViewById<TextView>(R.id.set_end_point_google_maps)?.onClick {
            context.startGoogleMapNavigation(item.latLong)
        }
        view.findViewById<View>(R.id.share).onClick {
            ShareDialog(context).apply {
                setOnButtonClick(ShareButtonClick(item, this@LongClickCloud))
            }.show()
        }
        return view
    }

    companion object {
        const val CLOUD_ID = "long_view_cloud"
    }
}
