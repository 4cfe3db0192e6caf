/*
 * Holds the three text views of one row_acquired_points_event row, found once so callers can fill
 * description, id and points without searching the tree again. The inflate overloads produce the
 * view and pass it to bind. bind resolves each id in turn and either returns a holder with all
 * three views or throws, naming the first id not found.
 */
package pl.norririo.treespot.featureUser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.featureUser.R;

public final class RowAcquiredPointsEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView rowDescription;

  @NonNull
  public final TextView rowId;

  @NonNull
  public final TextView rowPoints;

  private RowAcquiredPointsEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView rowDescription, @NonNull TextView rowId, @NonNull TextView rowPoints) {
    this.rootView = rootView;
    this.rowDescription = rowDescription;
    this.rowId = rowId;
    this.rowPoints = rowPoints;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAcquiredPointsEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAcquiredPointsEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_acquired_points_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAcquiredPointsEventBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The label block lets any failed lookup jump straight to the error path. Because id is set
    // again before each search, it still holds the id that came back null when the jump happens.
    missingId: {
      id = R.id.row_description;
      TextView rowDescription = rootView.findViewById(id);
      if (rowDescription == null) {
        break missingId;
      }

      id = R.id.row_id;
      TextView rowId = rootView.findViewById(id);
      if (rowId == null) {
        break missingId;
      }

      id = R.id.row_points;
      TextView rowPoints = rootView.findViewById(id);
      if (rowPoints == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. A root of another type raises
      // ClassCastException here rather than the missing-view error.
      return new RowAcquiredPointsEventBinding((ConstraintLayout) rootView, rowDescription, rowId,
          rowPoints);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
