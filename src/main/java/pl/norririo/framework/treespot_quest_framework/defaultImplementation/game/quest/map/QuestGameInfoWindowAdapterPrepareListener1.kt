/*
 * Glide callback that refreshes a map marker's info window once its image request finishes,
 * showing the loaded bitmap or a placeholder on failure. Map info windows are drawn as static
 * snapshots, so each image change is followed by showInfoWindow to redraw the window.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map

import android.graphics.Bitmap
import android.os.Handler
import android.widget.ImageView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.gms.maps.model.Marker

import pl.norririo.framework.core_treespot_framework.util.ApplicationCache

class QuestGameInfoWindowAdapterPrepareListener(
    private val url: String,
    private val image: ImageView,
    private val placeholder: Int,
    private val marker: Marker,
    private val handler: Handler
) : RequestListener<Bitmap> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>?,
        isFirstResource: Boolean
    ): Boolean {
        val applicationCache = ApplicationCache()
        // The failure path runs only for a url the cache does not yet contain, and the url is
        // recorded first so that a later failure for it is skipped.
        if (!applicationCache.contains(url)) {
            applicationCache.add(url)
            image.setImageResource(placeholder)
            marker.showInfoWindow()
        }
        return false
    }

    override fun onResourceReady(
        resource: Bitmap?,
        model: Any?,
        target: Target<Bitmap>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // Only results not served from the memory cache post a redraw; returning false still lets
        // Glide deliver the result to its target.
        if (dataSource != DataSource.MEMORY_CACHE) {
            handler.post {
                image.setImageBitmap(resource)
                marker.showInfoWindow()
            }
        }
        return false
    }
}
