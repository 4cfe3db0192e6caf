/*
 * Exposes an ImageView, a TextView and a ConstraintLayout from the row_location_info layout as
 * typed fields, with the FrameLayout root available through getRoot. An instance comes from
 * inflate, which inflates the layout and calls bind, or from calling bind on an existing view.
 * bind either finds all three children or throws, so a built instance never holds null.
 */
package pl.norririo.treespot.commonUi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.commonUi.R;

public final class RowLocationInfoBinding implements ViewBinding {
  /**
   * Set only from the cast in bind, so the bound view must itself be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView itemDistanceArrow;

  @NonNull
  public final TextView itemDistanceText;

  @NonNull
  public final ConstraintLayout locationRootLayout;

  private RowLocationInfoBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView itemDistanceArrow, @NonNull TextView itemDistanceText,
      @NonNull ConstraintLayout locationRootLayout) {
    this.rootView = rootView;
    this.itemDistanceArrow = itemDistanceArrow;
    this.itemDistanceText = itemDistanceText;
    this.locationRootLayout = locationRootLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLocationInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields an unattached row that the caller must add to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLocationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the root's layout parameters suit it, but the inflater never attaches.
    // bind needs the row root, and attaching would make inflate return parent.
    View root = inflater.inflate(R.layout.row_location_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLocationInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order, not layout order, and the first missing id ends the block.
    // location_root_layout is checked last, so a row missing both item_distance_text and
    // location_root_layout reports item_distance_text.
    missingId: {
      id = R.id.item_distance_arrow;
      ImageView itemDistanceArrow = rootView.findViewById(id);
      if (itemDistanceArrow == null) {
        break missingId;
      }

      id = R.id.item_distance_text;
      TextView itemDistanceText = rootView.findViewById(id);
      if (itemDistanceText == null) {
        break missingId;
      }

      id = R.id.location_root_layout;
      ConstraintLayout locationRootLayout = rootView.findViewById(id);
      if (locationRootLayout == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here even when all three
      // children were found.
      return new RowLocationInfoBinding((FrameLayout) rootView, itemDistanceArrow, itemDistanceText,
          locationRootLayout);
    }
    // getResourceName converts the recorded id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
