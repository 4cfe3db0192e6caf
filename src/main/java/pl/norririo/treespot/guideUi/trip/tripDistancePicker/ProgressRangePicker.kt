/*
 * fractionAt turns a handle's touch x into a fraction of the track, and moveTo stores it through
 * setRange and tells the listener. placeHandles turns the fractions back into translationX after
 * each setRange and layout. Calling setRange from code notifies no listener.
 */
package pl.norririo.treespot.guideUi.trip.tripDistancePicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import pl.norririo.treespot.guideUi.databinding.ViewProgressRangePickerBinding

/**
 * A bar with two handles picking a part of a range; [from] and [to] are fractions of the whole
 * (0 to 1), never crossing.
 */
class ProgressRangePicker(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding = ViewProgressRangePickerBinding.inflate(LayoutInflater.from(context), this)
    private var onRangeChanged: (() -> Unit)? = null

    var from = 0.0
        private set
    var to = 1.0
        private set

    init {
        // Neither handle can pass the other.
        binding.distancePickerFirstTouch.onDragged = { x -> moveTo(fractionAt(x).coerceAtMost(to), to) }
        binding.distancePickerSecondTouch.onDragged = { x -> moveTo(from, fractionAt(x).coerceAtLeast(from)) }
    }

    /**
     * Called each time the user moves a handle.
     */
    fun setOnRangeChanged(listener: () -> Unit) {
        onRangeChanged = listener
    }

    fun setRange(from: Double, to: Double) {
        this.from = from.coerceIn(0.0, 1.0)
        // to is clamped to at least from, so setRange(0.8, 0.3) gives from = to = 0.8.
        this.to = to.coerceIn(this.from, 1.0)
        placeHandles()
    }

    private fun moveTo(from: Double, to: Double) {
        setRange(from, to)
        onRangeChanged?.invoke()
    }

    // The handles' centres run along the width less one handle.
    private val trackWidth get() = (width - binding.distancePickerFirstTouch.width).coerceAtLeast(1)

    /**
     * x is the handle's centre, so half a handle is taken off: width 300 and handle 40 give a
     * track of 260, and x = 150 gives (150 - 20) / 260 = 0.5.
     */
    private fun fractionAt(x: Float) = ((x - binding.distancePickerFirstTouch.width / 2.0) / trackWidth).coerceIn(0.0, 1.0)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Before layout the width is 0 and trackWidth is 1, so positions are placed again once the
        // real width is known.
        placeHandles()
    }

    private fun placeHandles() {
        binding.distancePickerFirstTouch.translationX = (from * trackWidth).toFloat()
        binding.distancePickerSecondTouch.translationX = (to * trackWidth).toFloat()
        with(binding.view2) {
            pivotX = 0f
            translationX = (from * trackWidth).toFloat()
            scaleX = (to - from).toFloat()
        }
    }
}
