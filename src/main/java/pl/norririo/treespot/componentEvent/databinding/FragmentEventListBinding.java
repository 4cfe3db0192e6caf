/*
 * Binds the four views of the event-list fragment layout, which has a ConstraintLayout root, so a
 * fragment gets the bottom app bar, empty-list text, event list and filter view as typed fields.
 * Both inflate overloads inflate the layout without attaching it, add the root to the parent only
 * on request, and hand the root to bind. bind finds each child by id and builds the binding. A
 * view that is already inflated can be bound through bind alone.
 */
package pl.norririo.treespot.componentEvent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomappbar.BottomAppBar;

import pl.norririo.treespot.commonUi.CollapsingFilterView;
import pl.norririo.treespot.componentEvent.R;
import pl.norririo.treespot.guideCommon.event.list.EventList;

/**
 * A view binding for {@link ConstraintLayout}.
 */
@SuppressWarnings("unused")
public final class FragmentEventListBinding implements ViewBinding {

    private final ConstraintLayout rootView;
    @NonNull
    public final BottomAppBar bottomAppBar;
    @NonNull
    public final TextView emptyList;
    @NonNull
    public final EventList eventListRecyclerView;
    @NonNull
    public final CollapsingFilterView filterView;

    private FragmentEventListBinding(@NonNull ConstraintLayout rootView,
            @NonNull BottomAppBar bottomAppBar,
            @NonNull TextView emptyList,
            @NonNull EventList eventListRecyclerView,
            @NonNull CollapsingFilterView filterView) {
        this.rootView = rootView;
        this.bottomAppBar = bottomAppBar;
        this.emptyList = emptyList;
        this.eventListRecyclerView = eventListRecyclerView;
        this.filterView = filterView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEventListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout parameters from a container and stays detached
        // until the caller attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEventListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the parent supply layout parameters for the
        // root while the adding is left to the next step. When attachToParent is true, parent must
        // be non-null, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_event_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEventListBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so the missing view can be named in the exception.
        int id;
        // Lookups run in field order, and the first absent view breaks out of the block, so later
        // ids are never searched. For example, if empty_list is missing, id keeps that value and
        // the exception names empty_list, even though bottom_app_bar was found.
        missingId: {
            id = R.id.bottom_app_bar;
            BottomAppBar bottomAppBar = rootView.findViewById(id);
            if (bottomAppBar == null) {
                break missingId;
            }

            id = R.id.empty_list;
            TextView emptyList = rootView.findViewById(id);
            if (emptyList == null) {
                break missingId;
            }

            id = R.id.event_list_recycler_view;
            EventList eventListRecyclerView = rootView.findViewById(id);
            if (eventListRecyclerView == null) {
                break missingId;
            }

            id = R.id.filter_view;
            CollapsingFilterView filterView = rootView.findViewById(id);
            if (filterView == null) {
                break missingId;
            }

            // The cast requires the bound view to be a ConstraintLayout; any other root type
            // throws a ClassCastException here.
            return new FragmentEventListBinding((ConstraintLayout) rootView, bottomAppBar,
                    emptyList, eventListRecyclerView, filterView);
        }
        // The resource name of the missing id makes the failure point to the exact view the layout
        // lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
