/*
 * Presets a LineChart with no legend or description, touch on, x labels along the bottom,
 * right-axis labels hidden, and a left axis with exactly five evenly spaced labels and no grid
 * lines.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.graph

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis

class RouteChart(context: Context?, attrs: AttributeSet?) : LineChart(context, attrs) {
    init {
        legend.isEnabled = false
        axisRight.setDrawLabels(false)
        description.text = ""
        setTouchEnabled(true)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // Each formatter reads the axis's decimal count once here, so it keeps that precision
        // whatever mDecimals later becomes.
        axisLeft.valueFormatter = AxisValueFormatter(axisLeft.mDecimals)
        xAxis.valueFormatter = AxisValueFormatter(xAxis.mDecimals)
        axisRight.valueFormatter
        axisLeft.setLabelCount(5, true)
        axisLeft.setDrawGridLines(false)
        axisLeft.setDrawAxisLine(true)

    }
}
