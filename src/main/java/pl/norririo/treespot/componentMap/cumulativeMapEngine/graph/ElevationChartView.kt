/*
 * Shows a route's elevation profile as a line chart of altitude against distance covered, and
 * places a marker where the user stands along it. draw stores the points, turns them into
 * ElevationInterval samples with running distance, and either builds the single data set or
 * replaces its values. renderUserPosition searches those stored points, so it can place the marker
 * only after draw has run. It maps the nearest point to a horizontal offset by its share of the
 * route's length.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.graph

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import kotlinx.android.synthetic.main.layout_chart_view.view.*
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters
import pl.norririo.library.view_utils_library.dip
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.layoutInflater
import pl.norririo.library.view_utils_library.loadColorAttr
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.componentMap.R
import kotlin.math.abs

class ElevationChartView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * Points from the latest draw call; while empty, no closest point is found, index is -1 and
     * the marker stays hidden.
     */
    private var points: List<LatLngAlt> = listOf()

    init {
        context.layoutInflater.inflate(R.layout.layout_chart_view, this, true)
    }

    fun renderUserPosition(position: LatLngAlt?) {
        if (position == null) {
            chart_user_marker.hideView()
            chart_user_line.hideView()
        } else {
            val closestPoint =
                points.minByOrNull { point -> point.distanceToPoint(position) }
            val index = points.indexOf(closestPoint)
            // The marker shows only when the nearest route point is within 100 meters; farther off
            // the route it is hidden.
            if (index != -1 && points[index].distanceToPoint(position) < 100.meters) {
                chart_user_marker.showView()
                chart_user_line.showView()
                // The share of the route walked up to this point, matching the chart's distance axis.
                val routeDistance = distanceAlong(points.size - 1)
                // A route with one point, or whose points all coincide, has length zero, so the
                // share falls back to 0.0 instead of dividing by zero.
                val percentage = if (routeDistance > 0) distanceAlong(index) / routeDistance else 0.0
                val chartWidth = height_chart.width + context.dip(28) - context.dip(56)
                // With a share of 0.5, x is 56dp plus half of chartWidth less 15dp, and this
                // offset moves the guideline the marker hangs on.
                val x = context.dip(56) + ((chartWidth - context.dip(15)) * percentage).toInt()
                content_start_guideline.setGuidelineBegin(x)
            } else {
                chart_user_marker.hideView()
                chart_user_line.hideView()
            }
        }
    }

    /**
     * Sums segment lengths from the first point up to toIndex; toIndex 0 gives an empty range and
     * zero. It recomputes from scratch, so each position update walks the route twice.
     */
    private fun distanceAlong(toIndex: Int): Double {
        var distance: Distance = 0.0.meters
        for (i in 1..toIndex) {
            distance += points[i - 1].distanceToPoint(points[i])
        }
        return distance.inMeters.toDouble()
    }

    fun draw(points: List<LatLngAlt>) {
        this.points = points
        val elevationList = mutableListOf<ElevationInterval>()
        var totalDistance: Distance = 0.0.meters
        // The first point gets distance zero and each later one adds the segment from its
        // predecessor, so segments of 10 m and 20 m give x values 0, 10 and 30.
        points.forEachIndexed { index, point ->
            if (index > 0) {
                totalDistance += points[index - 1].distanceToPoint(point)
            }
            elevationList.add(ElevationInterval(point.altitude, totalDistance))
        }
        renderElevationChart(elevationList)
    }

    private fun renderElevationChart(elevationList: List<ElevationInterval>) {
        val values =
            elevationList.map { elevationInterval ->
                Entry(
                    elevationInterval.totalDistance.inMeters.toFloat(),
                    elevationInterval.elevation.toFloat()
                )
            }
        // An empty list falls back to 0.0 for both bounds.
        val minHeight = elevationList.map { it.elevation }.minOrNull() ?: 0.0
        val maxHeight = elevationList.map { it.elevation }.maxOrNull() ?: 0.0
        // Keeps at least 100 units of vertical range: elevations from 200 to 250 give a top of
        // 300, which the next line scales by 1.25 to 375.
        val maxYValue = if (abs(maxHeight - minHeight) > 100) maxHeight else minHeight + 100
        height_chart.axisLeft.axisMaximum = (maxYValue * 1.25f).toFloat()
        // Reuses the existing data set when there is one, so the chart updates in place; otherwise
        // it builds it the first time.
        if (height_chart.data != null &&
            height_chart.data.dataSetCount > 0
        ) {
            loadChartInfo(height_chart, values)
        } else {
            createChartData(height_chart, "Height", values)
        }
    }


    /**
     * Builds a single data set colored from the theme's colorPrimary, with value labels, icons and
     * point circles turned off.
     */
    private fun createChartData(chart: LineChart, labelName: String, values: List<Entry>) {
        val lines = ArrayList<ILineDataSet>()
        val set1 = LineDataSet(values, labelName)
        set1.lineWidth = 3f
        set1.setDrawValues(false)
        set1.setDrawIcons(false)
        set1.setDrawCircles(false)
        set1.color = context.loadColorAttr(R.attr.colorPrimary)
        lines.add(set1)
        val data = LineData(lines)
        chart.data = data
        chart.invalidate()
    }

    /**
     * Replaces the values of data set 0, then notifies the set, the chart data and the chart in
     * that order, so bounds and axes are recalculated before the redraw.
     */
    private fun loadChartInfo(chart: LineChart, values: List<Entry>) {
        (chart.data.getDataSetByIndex(0) as LineDataSet).apply {
            this.values = values
            notifyDataSetChanged()
        }
        chart.lineData.notifyDataChanged()
        chart.notifyDataSetChanged()
        chart.invalidate()
    }
}
