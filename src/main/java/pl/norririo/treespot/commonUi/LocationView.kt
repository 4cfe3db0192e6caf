/*
 * A frame holding one inflated row that shows a distance formatted as kilometres and metres, and
 * hides or shows the whole view.
 */
package pl.norririo.treespot.commonUi

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonUi.databinding.RowLocationInfoBinding

/**
 * How far the user is from an item.
 */
class LocationView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Inflated attached to this frame, so hiding the frame hides the row.
     */
    private val binding = RowLocationInfoBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Hidden while the distance is not known (null).
     */
    fun setDistance(distance: Distance?) {
        if (distance == null) {
            hideView()
        } else {
            // The text is set before the view is shown, so an old distance is replaced first.
            binding.itemDistanceText.text = distance.toStringKmMetres()
            showView()
        }
    }
}
