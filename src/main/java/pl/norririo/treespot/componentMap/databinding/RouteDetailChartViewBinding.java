/*
 * Binds the route detail chart layout, whose views are inflated straight into a caller-supplied
 * parent; that parent then serves as the binding's root. inflate requires a non-null parent and
 * returns bind(parent), which finds the LineChart by id. When no view has that id, bind throws
 * NullPointerException naming it.
 */
package pl.norririo.treespot.componentMap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.LineChart;

import pl.norririo.treespot.componentMap.R;

public final class RouteDetailChartViewBinding implements ViewBinding {
    /**
     * Typed as plain View because bind accepts any view, and inflate passes the parent ViewGroup
     * itself.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final LineChart routeDetailChart;

    private RouteDetailChartViewBinding(@NonNull View rootView,
            @NonNull LineChart routeDetailChart) {
        this.rootView = rootView;
        this.routeDetailChart = routeDetailChart;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RouteDetailChartViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Checked up front so a null parent fails at once with the message parent, before anything
        // is inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the views to the non-null parent and returns the
        // parent, so the result is ignored and the parent is bound instead.
        inflater.inflate(R.layout.route_detail_chart_view, parent);
        return bind(parent);
    }

    @NonNull
    public static RouteDetailChartViewBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.route_detail_chart;
            LineChart routeDetailChart = rootView.findViewById(id);
            if (routeDetailChart == null) {
                break missingId;
            }

            // No cast is applied to the root, so bind never throws ClassCastException for the root
            // itself; only the chart lookup can fail.
            return new RouteDetailChartViewBinding(rootView, routeDetailChart);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
