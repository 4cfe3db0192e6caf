package pl.norririo.library.panorama_view.viewer.cloudCreator

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import pl.norririo.library.panorama_view.model.raw.RawMarker

/**
 * Clouds are white rounded labels with the marker's name. They are drawn at half size or less, so
 * their text and padding are doubled.
 */
open class BaseCloudCreator(private val context: Context?) : CloudCreator {

    override val viewHashMap = HashMap<String, View>()

    override var scale = 1f

    /**
     * The cloud is kept under the marker's id and stays invisible until the renderer sees its
     * marker in front of the viewer.
     */
    override fun createCloud(rawMarker: RawMarker): View = TextView(context).apply {
        val density = resources.displayMetrics.density
        text = rawMarker.name
        textSize = 28f
        setTextColor(Color.BLACK)
        setPadding((24 * density).toInt(), (12 * density).toInt(), (24 * density).toInt(), (12 * density).toInt())
        background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = 24 * density
        }
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        scaleX = .5f / scale
        scaleY = .5f / scale
        visibility = View.INVISIBLE
        viewHashMap[rawMarker.id] = this
    }

    /**
     * Forgets clouds no longer in a layout (each new render empties the marker layout), so the
     * next position update creates them anew.
     */
    override fun checkIfContains() {
        viewHashMap.values.removeAll { it.parent == null }
    }
}
