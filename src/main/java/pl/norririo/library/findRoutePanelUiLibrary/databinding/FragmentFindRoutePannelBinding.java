/*
 * Holds typed references to the views of the fragment_find_route_pannel layout so callers need not
 * look them up again. A caller either inflates the layout through one of the two inflate methods,
 * which both end in bind, or passes an already inflated view straight to bind. bind looks up each
 * required child by ID in a fixed order and stops at the first one that is absent, throwing with
 * that ID's resource name. Only when every lookup succeeds does it call the private constructor.
 * The resulting object never reassigns its fields, and getRoot returns the top ConstraintLayout,
 * which is also exposed as findRoutePannelRoot.
 */
package pl.norririo.library.findRoutePanelUiLibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import pl.norririo.library.findRoutePanelUiLibrary.R;
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.searchView.NavigationGlobalSearchView;
import pl.norririo.library.globalSearchUiLibrary.DefaultQueryLabelView;

public final class FragmentFindRoutePannelBinding implements ViewBinding {
    /**
     * The layout's top view, returned by getRoot; it is the same object as findRoutePannelRoot,
     * since bind passes the one cast root to both constructor arguments.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The four delete icons and the four additional labels below are each required views; bind
     * fails if any of these eight IDs is absent from the inflated layout.
     */
    @NonNull
    public final ImageView findRouteAdditionalDelete1;

    @NonNull
    public final ImageView findRouteAdditionalDelete2;

    @NonNull
    public final ImageView findRouteAdditionalDelete3;

    @NonNull
    public final ImageView findRouteAdditionalDelete4;

    @NonNull
    public final DefaultQueryLabelView findRouteAdditionalLabel1;

    @NonNull
    public final DefaultQueryLabelView findRouteAdditionalLabel2;

    @NonNull
    public final DefaultQueryLabelView findRouteAdditionalLabel3;

    @NonNull
    public final DefaultQueryLabelView findRouteAdditionalLabel4;

    /**
     * A ConstraintLayout Barrier helper, held like every other field only because bind requires
     * its ID to be present.
     */
    @NonNull
    public final Barrier findRouteEndBarrier;

    @NonNull
    public final DefaultQueryLabelView findRouteEndLabel;

    @NonNull
    public final AppCompatTextView findRouteEndText;

    @NonNull
    public final ImageView findRouteOptions;

    /**
     * Not looked up by ID: bind casts the root view itself into this field, so it always equals
     * rootView.
     */
    @NonNull
    public final ConstraintLayout findRoutePannelRoot;

    @NonNull
    public final Barrier findRouteStartBarrier;

    @NonNull
    public final ExtendedFloatingActionButton findRouteStartButton;

    @NonNull
    public final DefaultQueryLabelView findRouteStartLabel;

    @NonNull
    public final AppCompatTextView findRouteStartText;

    @NonNull
    public final ImageView findRouteSwap;

    @NonNull
    public final View findRouteTopPanelBackground;

    @NonNull
    public final NavigationGlobalSearchView globalSearch;

    @NonNull
    public final Guideline guideline;

    /**
     * A ConstraintLayout Flow helper; as the last lookup in bind, its absence is reported only
     * when all earlier IDs were found.
     */
    @NonNull
    public final Flow searchFlow;

    /**
     * Private, so instances come only from bind, which calls it after every lookup has returned
     * non-null; the NonNull annotations therefore hold for each public field.
     */
    private FragmentFindRoutePannelBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView findRouteAdditionalDelete1,
            @NonNull ImageView findRouteAdditionalDelete2,
            @NonNull ImageView findRouteAdditionalDelete3,
            @NonNull ImageView findRouteAdditionalDelete4,
            @NonNull DefaultQueryLabelView findRouteAdditionalLabel1,
            @NonNull DefaultQueryLabelView findRouteAdditionalLabel2,
            @NonNull DefaultQueryLabelView findRouteAdditionalLabel3,
            @NonNull DefaultQueryLabelView findRouteAdditionalLabel4,
            @NonNull Barrier findRouteEndBarrier,
            @NonNull DefaultQueryLabelView findRouteEndLabel,
            @NonNull AppCompatTextView findRouteEndText,
            @NonNull ImageView findRouteOptions,
            @NonNull ConstraintLayout findRoutePannelRoot,
            @NonNull Barrier findRouteStartBarrier,
            @NonNull ExtendedFloatingActionButton findRouteStartButton,
            @NonNull DefaultQueryLabelView findRouteStartLabel,
            @NonNull AppCompatTextView findRouteStartText,
            @NonNull ImageView findRouteSwap,
            @NonNull View findRouteTopPanelBackground,
            @NonNull NavigationGlobalSearchView globalSearch,
            @NonNull Guideline guideline,
            @NonNull Flow searchFlow) {
        this.rootView = rootView;
        this.findRouteAdditionalDelete1 = findRouteAdditionalDelete1;
        this.findRouteAdditionalDelete2 = findRouteAdditionalDelete2;
        this.findRouteAdditionalDelete3 = findRouteAdditionalDelete3;
        this.findRouteAdditionalDelete4 = findRouteAdditionalDelete4;
        this.findRouteAdditionalLabel1 = findRouteAdditionalLabel1;
        this.findRouteAdditionalLabel2 = findRouteAdditionalLabel2;
        this.findRouteAdditionalLabel3 = findRouteAdditionalLabel3;
        this.findRouteAdditionalLabel4 = findRouteAdditionalLabel4;
        this.findRouteEndBarrier = findRouteEndBarrier;
        this.findRouteEndLabel = findRouteEndLabel;
        this.findRouteEndText = findRouteEndText;
        this.findRouteOptions = findRouteOptions;
        this.findRoutePannelRoot = findRoutePannelRoot;
        this.findRouteStartBarrier = findRouteStartBarrier;
        this.findRouteStartButton = findRouteStartButton;
        this.findRouteStartLabel = findRouteStartLabel;
        this.findRouteStartText = findRouteStartText;
        this.findRouteSwap = findRouteSwap;
        this.findRouteTopPanelBackground = findRouteTopPanelBackground;
        this.globalSearch = globalSearch;
        this.guideline = guideline;
        this.searchFlow = searchFlow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Satisfies ViewBinding; the returned view is the exact root passed to bind.
        return rootView;
    }

    @NonNull
    public static FragmentFindRoutePannelBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so layout attributes on the root are not
        // turned into parameters from a parent; the caller must add the root to a hierarchy
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFindRoutePannelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here; the parent, when given, only supplies layout
        // parameters for the root, and attaching is done by the explicit addView below.
        View root = inflater.inflate(R.layout.fragment_find_route_pannel, parent, false);
        // Precondition: when attachToParent is true, parent must be non-null, because addView is
        // then called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any addView, so an attached view is bound from the same root that
        // now sits in parent.
        return bind(root);
    }

    @NonNull
    public static FragmentFindRoutePannelBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress; each step assigns it before calling
        // findViewById, so after a break it names the first view that was not found.
        int id;
        // Labelled block: any failed lookup breaks out to the error path after the block, skipping
        // the constructor call. Example: if find_route_end_text is absent, the ten lookups before
        // it succeed, id is set to R.id.find_route_end_text, findViewById returns null, and the
        // break reaches the throw with that ID.
        missingId: {
            id = R.id.find_route_additional_delete_1;
            // findViewById searches rootView and its descendants; a view found with this ID but of
            // a different class fails the assignment with ClassCastException instead of reaching
            // the missing-ID path.
            ImageView findRouteAdditionalDelete1 = rootView.findViewById(id);
            if (findRouteAdditionalDelete1 == null) {
                break missingId;
            }

            id = R.id.find_route_additional_delete_2;
            ImageView findRouteAdditionalDelete2 = rootView.findViewById(id);
            if (findRouteAdditionalDelete2 == null) {
                break missingId;
            }

            id = R.id.find_route_additional_delete_3;
            ImageView findRouteAdditionalDelete3 = rootView.findViewById(id);
            if (findRouteAdditionalDelete3 == null) {
                break missingId;
            }

            id = R.id.find_route_additional_delete_4;
            ImageView findRouteAdditionalDelete4 = rootView.findViewById(id);
            if (findRouteAdditionalDelete4 == null) {
                break missingId;
            }

            id = R.id.find_route_additional_label_1;
            DefaultQueryLabelView findRouteAdditionalLabel1 = rootView.findViewById(id);
            if (findRouteAdditionalLabel1 == null) {
                break missingId;
            }

            id = R.id.find_route_additional_label_2;
            DefaultQueryLabelView findRouteAdditionalLabel2 = rootView.findViewById(id);
            if (findRouteAdditionalLabel2 == null) {
                break missingId;
            }

            id = R.id.find_route_additional_label_3;
            DefaultQueryLabelView findRouteAdditionalLabel3 = rootView.findViewById(id);
            if (findRouteAdditionalLabel3 == null) {
                break missingId;
            }

            id = R.id.find_route_additional_label_4;
            DefaultQueryLabelView findRouteAdditionalLabel4 = rootView.findViewById(id);
            if (findRouteAdditionalLabel4 == null) {
                break missingId;
            }

            id = R.id.find_route_end_barrier;
            Barrier findRouteEndBarrier = rootView.findViewById(id);
            if (findRouteEndBarrier == null) {
                break missingId;
            }

            id = R.id.find_route_end_label;
            DefaultQueryLabelView findRouteEndLabel = rootView.findViewById(id);
            if (findRouteEndLabel == null) {
                break missingId;
            }

            id = R.id.find_route_end_text;
            AppCompatTextView findRouteEndText = rootView.findViewById(id);
            if (findRouteEndText == null) {
                break missingId;
            }

            id = R.id.find_route_options;
            ImageView findRouteOptions = rootView.findViewById(id);
            if (findRouteOptions == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout, otherwise this cast throws
            // ClassCastException before the remaining lookups run; it does not change id, so the
            // root is never reported as missing.
            ConstraintLayout findRoutePannelRoot = (ConstraintLayout) rootView;

            id = R.id.find_route_start_barrier;
            Barrier findRouteStartBarrier = rootView.findViewById(id);
            if (findRouteStartBarrier == null) {
                break missingId;
            }

            id = R.id.find_route_start_button;
            ExtendedFloatingActionButton findRouteStartButton = rootView.findViewById(id);
            if (findRouteStartButton == null) {
                break missingId;
            }

            id = R.id.find_route_start_label;
            DefaultQueryLabelView findRouteStartLabel = rootView.findViewById(id);
            if (findRouteStartLabel == null) {
                break missingId;
            }

            id = R.id.find_route_start_text;
            AppCompatTextView findRouteStartText = rootView.findViewById(id);
            if (findRouteStartText == null) {
                break missingId;
            }

            id = R.id.find_route_swap;
            ImageView findRouteSwap = rootView.findViewById(id);
            if (findRouteSwap == null) {
                break missingId;
            }

            id = R.id.find_route_top_panel_background;
            // Typed only as View, so any view class with this ID is accepted.
            View findRouteTopPanelBackground = rootView.findViewById(id);
            if (findRouteTopPanelBackground == null) {
                break missingId;
            }

            id = R.id.global_search;
            NavigationGlobalSearchView globalSearch = rootView.findViewById(id);
            if (globalSearch == null) {
                break missingId;
            }

            id = R.id.guideline;
            Guideline guideline = rootView.findViewById(id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.search_flow;
            Flow searchFlow = rootView.findViewById(id);
            if (searchFlow == null) {
                break missingId;
            }

            // Reached only when every lookup found a view; rootView is cast again for the first
            // argument, giving the same object as findRoutePannelRoot.
            return new FragmentFindRoutePannelBinding((ConstraintLayout) rootView, findRouteAdditionalDelete1,
                    findRouteAdditionalDelete2, findRouteAdditionalDelete3, findRouteAdditionalDelete4,
                    findRouteAdditionalLabel1, findRouteAdditionalLabel2, findRouteAdditionalLabel3,
                    findRouteAdditionalLabel4, findRouteEndBarrier, findRouteEndLabel, findRouteEndText,
                    findRouteOptions, findRoutePannelRoot, findRouteStartBarrier, findRouteStartButton,
                    findRouteStartLabel, findRouteStartText, findRouteSwap, findRouteTopPanelBackground,
                    globalSearch, guideline, searchFlow);
        }
        // getResourceName turns the numeric ID into its full package:type/entry name for the
        // message; this line is reached only through a break, so id is always one of the IDs
        // assigned inside the block.
        String missingId = rootView.getResources().getResourceName(id);
        // Missing views are signalled as NullPointerException, so a caller catching other
        // exception types will not intercept this failure.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
