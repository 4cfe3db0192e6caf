/*
 * Binds the fragment_saved_trips_list layout: a ConstraintLayout root with a search view,
 * empty-state and error texts, a route list, a progress bar and a tip container. Both inflate
 * overloads defer to bind, which resolves all six children by ID within the given root. The
 * binding is constructed only when none is missing. The first missing view produces a
 * NullPointerException naming its resource ID.
 */
package pl.norririo.treespot.parkSlaski.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.parkSlaski.R;
import pl.norririo.treespot.parkSlaski.ui.guide.savedTrips.list.RouteInformationList;

public final class FragmentSavedTripsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SearchView bottomSearchView;

  @NonNull
  public final TextView emptyList;

  @NonNull
  public final TextView errorView;

  @NonNull
  public final RouteInformationList recyclerView;

  @NonNull
  public final ProgressBar savedTripsProgress;

  @NonNull
  public final FrameLayout tipLayout;

  private FragmentSavedTripsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull SearchView bottomSearchView, @NonNull TextView emptyList,
      @NonNull TextView errorView, @NonNull RouteInformationList recyclerView,
      @NonNull ProgressBar savedTripsProgress, @NonNull FrameLayout tipLayout) {
    this.rootView = rootView;
    this.bottomSearchView = bottomSearchView;
    this.emptyList = emptyList;
    this.errorView = errorView;
    this.recyclerView = recyclerView;
    this.savedTripsProgress = savedTripsProgress;
    this.tipLayout = tipLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSavedTripsListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root returned is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSavedTripsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached even when attaching is requested. addView then attaches the view, so the
    // returned root is never parent itself.
    View root = inflater.inflate(R.layout.fragment_saved_trips_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSavedTripsListBinding bind(@NonNull View rootView) {
    // Records the ID under lookup, so a break leaves it pointing at the missing view.
    int id;
    // findViewById searches rootView and its descendants. IDs such as empty_list and recycler_view
    // therefore resolve inside this layout, whichever other layouts reuse them.
    missingId: {
      id = R.id.bottom_search_view;
      SearchView bottomSearchView = rootView.findViewById(R.id.bottom_search_view);
      if (bottomSearchView == null) {
        break missingId;
      }

      id = R.id.empty_list;
      TextView emptyList = rootView.findViewById(R.id.empty_list);
      if (emptyList == null) {
        break missingId;
      }

      id = R.id.error_view;
      TextView errorView = rootView.findViewById(R.id.error_view);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RouteInformationList recyclerView = rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.saved_trips_progress;
      ProgressBar savedTripsProgress = rootView.findViewById(R.id.saved_trips_progress);
      if (savedTripsProgress == null) {
        break missingId;
      }

      id = R.id.tip_layout;
      FrameLayout tipLayout = rootView.findViewById(R.id.tip_layout);
      if (tipLayout == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new FragmentSavedTripsListBinding((ConstraintLayout) rootView, bottomSearchView,
          emptyList, errorView, recyclerView, savedTripsProgress, tipLayout);
    }
    // Only reached after a null lookup. The message carries the resource name of the first absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
