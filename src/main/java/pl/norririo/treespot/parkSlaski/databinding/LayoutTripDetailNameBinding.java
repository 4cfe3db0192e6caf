/*
 * Binds the trip detail header layout: its location view, name and time-to-spend texts, text
 * container, category image and drag handle view, plus a nested RowTripInfoDetailBinding for the
 * included trip info row. inflate builds the tree from R.layout.layout_trip_detail_name and passes
 * its root to bind. bind looks up the ids in a fixed order, throwing at the first missing one. It
 * hands the found trip info view to RowTripInfoDetailBinding.bind, so that row's own views are
 * reached through itemTripInfo.
 */
package pl.norririo.treespot.parkSlaski.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.commonUi.LocationView;
import pl.norririo.treespot.guideUi.databinding.RowTripInfoDetailBinding;
import pl.norririo.treespot.parkSlaski.R;

public final class LayoutTripDetailNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LocationView itemLocationInfo;

  @NonNull
  public final TextView itemName;

  /**
   * Holds a binding, not a view; the row's root view is found in bind and its children are reached
   * through this object's fields.
   */
  @NonNull
  public final RowTripInfoDetailBinding itemTripInfo;

  @NonNull
  public final LinearLayout textLayout;

  @NonNull
  public final TextView timeToSpend;

  @NonNull
  public final ImageView tripDetailCategoryImage;

  /**
   * Declared as plain View, so bind checks only that a view with this id exists, whatever its
   * class.
   */
  @NonNull
  public final View tripDetailDragView;

  private LayoutTripDetailNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull LocationView itemLocationInfo, @NonNull TextView itemName,
      @NonNull RowTripInfoDetailBinding itemTripInfo, @NonNull LinearLayout textLayout,
      @NonNull TextView timeToSpend, @NonNull ImageView tripDetailCategoryImage,
      @NonNull View tripDetailDragView) {
    this.rootView = rootView;
    this.itemLocationInfo = itemLocationInfo;
    this.itemName = itemName;
    this.itemTripInfo = itemTripInfo;
    this.textLayout = textLayout;
    this.timeToSpend = timeToSpend;
    this.tripDetailCategoryImage = tripDetailCategoryImage;
    this.tripDetailDragView = tripDetailDragView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTripDetailNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTripDetailNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView below is called on it; inflation
    // itself never attaches.
    View root = inflater.inflate(R.layout.layout_trip_detail_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTripDetailNameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_location_info;
      LocationView itemLocationInfo = rootView.findViewById(id);
      if (itemLocationInfo == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = rootView.findViewById(id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_trip_info;
      // Looked up as a plain View because the nested binding, not this class, resolves the views
      // inside it.
      View itemTripInfo = rootView.findViewById(id);
      if (itemTripInfo == null) {
        break missingId;
      }
      // Runs before the remaining four lookups, so any exception from the nested bind escapes this
      // method ahead of the checks on text_layout and later ids.
      RowTripInfoDetailBinding binding_itemTripInfo = RowTripInfoDetailBinding.bind(itemTripInfo);

      id = R.id.text_layout;
      LinearLayout textLayout = rootView.findViewById(id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.time_to_spend;
      TextView timeToSpend = rootView.findViewById(id);
      if (timeToSpend == null) {
        break missingId;
      }

      id = R.id.trip_detail_category_image;
      ImageView tripDetailCategoryImage = rootView.findViewById(id);
      if (tripDetailCategoryImage == null) {
        break missingId;
      }

      id = R.id.trip_detail_drag_view;
      View tripDetailDragView = rootView.findViewById(id);
      if (tripDetailDragView == null) {
        break missingId;
      }

      return new LayoutTripDetailNameBinding((ConstraintLayout) rootView, itemLocationInfo,
          itemName, binding_itemTripInfo, textLayout, timeToSpend, tripDetailCategoryImage,
          tripDetailDragView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
