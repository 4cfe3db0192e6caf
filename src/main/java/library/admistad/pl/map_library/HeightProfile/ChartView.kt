package library.admistad.pl.map_library.HeightProfile

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A line chart of points ordered by x (e.g. altitude over distance), filled below the line. Touching
 * it selects the spot under the finger: it is marked with a vertical line and reported through
 * [onPointSelected] as the two neighbouring points and their weights.
 */
abstract class ChartView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var points: List<PointF> = emptyList()
    private var selectedX: Float? = null

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
        color = Color.rgb(0x30, 0x7d, 0x3b)
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(0x40, 0x30, 0x7d, 0x3b) }
    private val selectionPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = resources.displayMetrics.density
        color = Color.DKGRAY
    }

    /**
     * Called with the points on both sides of the selected x, with weights adding up to 1 (the
     * nearer point weighs more), and the selected x itself.
     */
    abstract fun onPointSelected(indexA: Int, indexB: Int, weightA: Float, weightB: Float, distanceClicked: Float)

    /** Null points are left out. */
    fun setChartData(points: Array<PointF?>) {
        this.points = points.filterNotNull()
        selectedX = null
        invalidate()
    }

    private val minX get() = points.first().x
    private val maxX get() = points.last().x
    private val minY get() = points.minOf { it.y }
    private val maxY get() = points.maxOf { it.y }

    private fun screenX(x: Float): Float {
        val span = (maxX - minX).takeIf { it > 0f } ?: 1f
        return paddingLeft + (x - minX) / span * (width - paddingLeft - paddingRight)
    }

    private fun screenY(y: Float): Float {
        val span = (maxY - minY).takeIf { it > 0f } ?: 1f
        return height - paddingBottom - (y - minY) / span * (height - paddingTop - paddingBottom)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (points.size < 2) return
        val line = Path()
        points.forEachIndexed { index, point ->
            if (index == 0) line.moveTo(screenX(point.x), screenY(point.y)) else line.lineTo(screenX(point.x), screenY(point.y))
        }
        val fill = Path(line).apply {
            lineTo(screenX(maxX), (height - paddingBottom).toFloat())
            lineTo(screenX(minX), (height - paddingBottom).toFloat())
            close()
        }
        canvas.drawPath(fill, fillPaint)
        canvas.drawPath(line, linePaint)
        selectedX?.let {
            val x = screenX(it)
            canvas.drawLine(x, paddingTop.toFloat(), x, (height - paddingBottom).toFloat(), selectionPaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (points.size < 2) return false
        if (event.actionMasked != MotionEvent.ACTION_DOWN && event.actionMasked != MotionEvent.ACTION_MOVE) return true
        val chartWidth = (width - paddingLeft - paddingRight).takeIf { it > 0 } ?: return true
        val x = (minX + (event.x - paddingLeft) / chartWidth * (maxX - minX)).coerceIn(minX, maxX)
        val indexB = points.indexOfFirst { it.x >= x }.coerceAtLeast(1)
        val indexA = indexB - 1
        val span = points[indexB].x - points[indexA].x
        val weightB = if (span > 0f) (x - points[indexA].x) / span else 0f
        selectedX = x
        invalidate()
        onPointSelected(indexA, indexB, 1f - weightB, weightB, x)
        return true
    }

    override fun onSaveInstanceState(): Parcelable? = Bundle().apply {
        putParcelable(SUPER_STATE, super.onSaveInstanceState())
        putParcelableArrayList(POINTS, ArrayList(points))
        selectedX?.let { putFloat(SELECTED_X, it) }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is Bundle) {
            super.onRestoreInstanceState(state)
            return
        }
        points = state.getParcelableArrayList<PointF>(POINTS).orEmpty()
        selectedX = if (state.containsKey(SELECTED_X)) state.getFloat(SELECTED_X) else null
        super.onRestoreInstanceState(state.getParcelable(SUPER_STATE))
    }

    private companion object {
        const val SUPER_STATE = "chartView.superState"
        const val POINTS = "chartView.points"
        const val SELECTED_X = "chartView.selectedX"
    }
}
