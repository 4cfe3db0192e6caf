/*
 * Binds the recommended_trips layout: a label, a see-more button and a TripList, with the
 * ConstraintLayout root also stored as recommendedListLayout. Inflation goes through bind. bind
 * checks each child by id in order and throws on the first missing one, so any binding it returns
 * is complete. rootView and recommendedListLayout point at the same view.
 */
package pl.norririo.treespot.parkSlaski.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.guideCommon.trip.list.TripList;
import pl.norririo.treespot.parkSlaski.R;

public final class RecommendedTripsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView recommendedListLabel;

  @NonNull
  public final ConstraintLayout recommendedListLayout;

  @NonNull
  public final MaterialButton recommendedListSeeMoreButton;

  @NonNull
  public final TripList recommendedTripsList;

  private RecommendedTripsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView recommendedListLabel,
      @NonNull ConstraintLayout recommendedListLayout,
      @NonNull MaterialButton recommendedListSeeMoreButton,
      @NonNull TripList recommendedTripsList) {
    this.rootView = rootView;
    this.recommendedListLabel = recommendedListLabel;
    this.recommendedListLayout = recommendedListLayout;
    this.recommendedListSeeMoreButton = recommendedListSeeMoreButton;
    this.recommendedTripsList = recommendedTripsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedTripsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller adds the returned root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendedTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so that bind receives it directly. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.recommended_trips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendedTripsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is then reported.
    int id;
    // Before each lookup, id is set to the view being searched for, so a break leaves the id of
    // the first absent child for the error message.
    missingId: {
      id = R.id.recommended_list_label;
      TextView recommendedListLabel = rootView.findViewById(id);
      if (recommendedListLabel == null) {
        break missingId;
      }

      // Skips the null check because the root itself is used. A root of another type fails here
      // with ClassCastException.
      ConstraintLayout recommendedListLayout = (ConstraintLayout) rootView;

      id = R.id.recommended_list_see_more_button;
      MaterialButton recommendedListSeeMoreButton = rootView.findViewById(id);
      if (recommendedListSeeMoreButton == null) {
        break missingId;
      }

      id = R.id.recommended_trips_list;
      TripList recommendedTripsList = rootView.findViewById(id);
      if (recommendedTripsList == null) {
        break missingId;
      }

      return new RecommendedTripsBinding((ConstraintLayout) rootView, recommendedListLabel,
          recommendedListLayout, recommendedListSeeMoreButton, recommendedTripsList);
    }
    // The message carries the resource name rather than the raw number so the missing view can be
    // identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
