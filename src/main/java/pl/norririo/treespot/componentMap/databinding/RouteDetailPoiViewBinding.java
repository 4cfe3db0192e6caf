/*
 * Wraps the single ViewPager2 of the route detail POI layout behind a typed field. inflate adds
 * the layout to the given parent and binds against that parent. bind throws, naming the pager's
 * id, if the pager cannot be found.
 */
package pl.norririo.treespot.componentMap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import java.util.Objects;

import pl.norririo.treespot.componentMap.R;

public final class RouteDetailPoiViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ViewPager2 poiViewPager;

    private RouteDetailPoiViewBinding(@NonNull View rootView, @NonNull ViewPager2 poiViewPager) {
        this.rootView = rootView;
        this.poiViewPager = poiViewPager;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RouteDetailPoiViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // Adds the inflated views to parent, so the following bind searches parent and uses it as
        // the root.
        inflater.inflate(R.layout.route_detail_poi_view, parent);
        return RouteDetailPoiViewBinding.bind(parent);
    }

    @NonNull
    public static RouteDetailPoiViewBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        missingId: {
            id = R.id.poi_view_pager;
            ViewPager2 poiViewPager = rootView.findViewById(id);
            if (poiViewPager == null) {
                break missingId;
            }

            // Reached only when the pager lookup is non-null; otherwise the block is left and the
            // error path runs.
            return new RouteDetailPoiViewBinding(rootView, poiViewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
