package pl.norririo.treespot.componentMap.cumulative.longClickCloud

import android.content.Intent
import android.net.Uri
import android.view.View

import pl.norririo.framework.core.share.Share
import pl.norririo.treespot.componentMap.R

/**
 * Does what the share dialog's button asks with the cloud's point, then closes the cloud. Both
 * use the point's Google Maps address: opened (the Maps app or a browser), or sent as text.
 */
class ShareButtonClick(
    private val item: LocationInfo,
    private val cloud: LongClickCloud
) : (View) -> Unit {

    override fun invoke(button: View) {
        val url = "https://www.google.com/maps/search/?api=1&query=" +
            item.latLong.latitude + "," + item.latLong.longitude
        when (button.id) {
            R.id.open_google_maps -> cloud.context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            R.id.share_location -> Share.Text(url, item.latLong.toGeographicCoordinateFormat())
                .execute(cloud.context)
        }
        cloud.clickAction()
    }
}
