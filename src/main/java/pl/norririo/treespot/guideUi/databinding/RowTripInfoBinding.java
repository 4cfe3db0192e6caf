/*
 * Turns the row_trip_info layout, a ConstraintLayout with duration and length labels, into typed
 * view fields. The inflate overloads inflate the layout and pass the view to bind. bind finds both
 * labels by id and throws naming the first one missing. The row bindings call bind on the included
 * view to fill their trip-info fields.
 */
package pl.norririo.treespot.guideUi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.guideUi.R;

public final class RowTripInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tripDuration;

  @NonNull
  public final AppCompatTextView tripLength;

  private RowTripInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tripDuration, @NonNull AppCompatTextView tripLength) {
    this.rootView = rootView;
    this.tripDuration = tripDuration;
    this.tripLength = tripLength;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTripInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTripInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so root is the ConstraintLayout and not parent. A true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.row_trip_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTripInfoBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the missing label. For example, an
    // absent trip_length ends with id equal to R.id.trip_length.
    missingId: {
      id = R.id.trip_duration;
      AppCompatTextView tripDuration = rootView.findViewById(id);
      if (tripDuration == null) {
        break missingId;
      }

      id = R.id.trip_length;
      AppCompatTextView tripLength = rootView.findViewById(id);
      if (tripLength == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new RowTripInfoBinding((ConstraintLayout) rootView, tripDuration, tripLength);
    }
    // The message carries the package:id/entry name of the first missing label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
