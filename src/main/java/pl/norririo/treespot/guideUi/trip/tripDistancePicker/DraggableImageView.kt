/*
 * Reports drags of its handle to a callback, while ProgressRangePicker moves the handle with
 * translationX.
 */
package pl.norririo.treespot.guideUi.trip.tripDistancePicker

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

/**
 * A handle the user drags sideways; [onDragged] gets the touch's x in the parent's coordinates.
 */
class DraggableImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    var onDragged: ((x: Float) -> Unit)? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // Stops a scrolling parent from taking over the gesture once the drag starts.
            MotionEvent.ACTION_DOWN -> parent?.requestDisallowInterceptTouchEvent(true)
            // Turns the touch into parent coordinates: left 0, translationX 120 and a touch 10 px
            // into the handle give 130.
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> onDragged?.invoke(left + translationX + event.x)
        }
        return true
    }
}
