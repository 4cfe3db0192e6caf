package library.admistad.pl.map_library.Cloud

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

/**
 * A view laid over the map in [container] (the map's cloud container), standing centred above a
 * screen point. Each [showView] adds a new view for the items set last.
 */
abstract class AbsCloudView<T>(protected val container: FrameLayout) {

    /** Tells clouds apart; ControlledMapView keys the clouds it moves with the camera by it. */
    abstract val id: String

    val context: Context
        get() = container.context

    val inflater: LayoutInflater
        get() = LayoutInflater.from(context)

    private var items: List<T> = emptyList()

    fun setItems(items: List<T>) {
        this.items = items
    }

    protected abstract fun createView(items: List<T>): View

    fun showView(x: Int, y: Int): Cloud<T> {
        val view = createView(items)
        container.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        return Cloud(container, view, items).apply { updatePosition(x, y) }
    }

    class Cloud<T>(private val container: FrameLayout, val view: View, val items: List<T>) {

        var isRemoved = false
            private set

        fun remove() {
            if (isRemoved) return
            container.removeView(view)
            isRemoved = true
        }

        /**
         * Puts the bottom centre of the cloud on the point, so it points at the place it tells of.
         */
        fun updatePosition(x: Int, y: Int) {
            val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(unspecified, unspecified)
            view.translationX = x - view.measuredWidth / 2f
            view.translationY = (y - view.measuredHeight).toFloat()
        }
    }
}
