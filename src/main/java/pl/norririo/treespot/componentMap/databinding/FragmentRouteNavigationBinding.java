/*
 * Holds typed references to the views of the route navigation fragment layout, so callers reach
 * them without repeated id lookups. Both inflate overloads build the tree from
 * R.layout.fragment_route_navigation and pass its root to bind. bind can also wrap a tree inflated
 * elsewhere. It looks up each required child by id and throws NullPointerException naming the
 * first id it cannot find. Every field is set once in the private constructor, so a returned
 * instance never changes.
 */
package pl.norririo.treespot.componentMap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import pl.norririo.treespot.commonUi.indicator.IndicatorView;
import pl.norririo.treespot.componentMap.R;

public final class FragmentRouteNavigationBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot; bind stores the same object in
     * rootNavigationCoordinationLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ViewPager2 commandsPager;

    @NonNull
    public final IndicatorView indicatorLayout;

    @NonNull
    public final CoordinatorLayout navigationLayout;

    /**
     * Not a child lookup: bind fills this by casting the root itself, so it and getRoot always
     * refer to one ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootNavigationCoordinationLayout;

    private FragmentRouteNavigationBinding(@NonNull ConstraintLayout rootView,
            @NonNull ViewPager2 commandsPager, @NonNull IndicatorView indicatorLayout,
            @NonNull CoordinatorLayout navigationLayout,
            @NonNull ConstraintLayout rootNavigationCoordinationLayout) {
        this.rootView = rootView;
        this.commandsPager = commandsPager;
        this.indicatorLayout = indicatorLayout;
        this.navigationLayout = navigationLayout;
        this.rootNavigationCoordinationLayout = rootNavigationCoordinationLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRouteNavigationBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout_ attributes on the layout's root element have no container to
        // build layout params for.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRouteNavigationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here and done by hand below, because inflate with attach true
        // returns the parent instead of the new root, and bind needs the root.
        View root = inflater.inflate(R.layout.fragment_route_navigation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRouteNavigationBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.commands_pager;
            // findViewById casts to the declared type, so a view with this id of another class
            // throws ClassCastException rather than giving null.
            ViewPager2 commandsPager = rootView.findViewById(id);
            if (commandsPager == null) {
                break missingId;
            }

            id = R.id.indicator_layout;
            IndicatorView indicatorLayout = rootView.findViewById(id);
            if (indicatorLayout == null) {
                break missingId;
            }

            id = R.id.navigation_layout;
            CoordinatorLayout navigationLayout = rootView.findViewById(id);
            if (navigationLayout == null) {
                break missingId;
            }

            // Runs only after all three children are found, so a missing id is reported before a
            // root that is not a ConstraintLayout fails this cast.
            ConstraintLayout rootNavigationCoordinationLayout = (ConstraintLayout) rootView;

            return new FragmentRouteNavigationBinding((ConstraintLayout) rootView, commandsPager,
                indicatorLayout, navigationLayout, rootNavigationCoordinationLayout);
        }
        // Turns the numeric id into its package:type/name form, so the message names the view,
        // e.g. ending in id/indicator_layout when that lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
