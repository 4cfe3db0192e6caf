/*
 * Binds the chart layout's views into one immutable holder: the RouteChart heightChart, the xAxis
 * and yAxis labels, chartUserMarker, chartUserLine and a guideline. inflate builds the tree from
 * R.layout.layout_chart_view and then calls bind. bind looks up each child by id in a fixed order
 * and throws NullPointerException naming the first one it cannot find. chartView is not a child
 * but the root itself, so it and getRoot return the same ConstraintLayout.
 */
package pl.norririo.treespot.componentMap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.componentMap.R;
import pl.norririo.treespot.componentMap.cumulativeMapEngine.graph.RouteChart;

public final class LayoutChartViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View chartUserLine;

    @NonNull
    public final ImageView chartUserMarker;

    /**
     * Same object as rootView; bind assigns it from the root with a cast, not from an id lookup.
     */
    @NonNull
    public final ConstraintLayout chartView;

    @NonNull
    public final Guideline contentStartGuideline;

    /**
     * Declared as the project's RouteChart, so the view behind height_chart must be that class or
     * a subclass, or bind fails with ClassCastException.
     */
    @NonNull
    public final RouteChart heightChart;

    @NonNull
    public final TextView xAxis;

    @NonNull
    public final TextView yAxis;

    /**
     * Private so instances come only from bind, which has already checked that every argument was
     * found.
     */
    private LayoutChartViewBinding(@NonNull ConstraintLayout rootView, @NonNull View chartUserLine,
            @NonNull ImageView chartUserMarker, @NonNull ConstraintLayout chartView,
            @NonNull Guideline contentStartGuideline, @NonNull RouteChart heightChart,
            @NonNull TextView xAxis, @NonNull TextView yAxis) {
        this.rootView = rootView;
        this.chartUserLine = chartUserLine;
        this.chartUserMarker = chartUserMarker;
        this.chartView = chartView;
        this.contentStartGuideline = contentStartGuideline;
        this.heightChart = heightChart;
        this.xAxis = xAxis;
        this.yAxis = yAxis;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutChartViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a container, so the layout_ attributes of the root element are not
        // turned into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutChartViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout params; attach stays false so the call returns
        // the new root that bind needs, not the parent.
        View root = inflater.inflate(R.layout.layout_chart_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutChartViewBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.chart_user_line;
            View chartUserLine = rootView.findViewById(id);
            if (chartUserLine == null) {
                break missingId;
            }

            id = R.id.chart_user_marker;
            ImageView chartUserMarker = rootView.findViewById(id);
            if (chartUserMarker == null) {
                break missingId;
            }

            // Cast before the remaining lookups, so if the root is not a ConstraintLayout the
            // ClassCastException comes here, ahead of any missing-id error for
            // content_start_guideline, height_chart, x_axis or y_axis.
            ConstraintLayout chartView = (ConstraintLayout) rootView;

            id = R.id.content_start_guideline;
            Guideline contentStartGuideline = rootView.findViewById(id);
            if (contentStartGuideline == null) {
                break missingId;
            }

            id = R.id.height_chart;
            // The generic findViewById result is cast to RouteChart; a view with this id of
            // another class throws ClassCastException instead of yielding null.
            RouteChart heightChart = rootView.findViewById(id);
            if (heightChart == null) {
                break missingId;
            }

            id = R.id.x_axis;
            TextView xAxis = rootView.findViewById(id);
            if (xAxis == null) {
                break missingId;
            }

            id = R.id.y_axis;
            TextView yAxis = rootView.findViewById(id);
            if (yAxis == null) {
                // y_axis is checked last, so it is named in the error only when every earlier view
                // was found.
                break missingId;
            }

            return new LayoutChartViewBinding((ConstraintLayout) rootView, chartUserLine,
                chartUserMarker, chartView, contentStartGuideline, heightChart, xAxis, yAxis);
        }
        // Converts the id left by the last assignment into its resource name, so the message names
        // exactly the view whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
