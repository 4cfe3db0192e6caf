/*
 * Turns the row_thumbnail_trip layout, a card with a category icon, a main image, a name label and
 * a nested trip-info block, into typed view fields. Both inflate overloads inflate the layout and
 * pass the new view to bind. bind looks up each child by id, stops at the first one that is
 * absent, and delegates the nested block to RowTripInfoBinding.bind.
 */
package pl.norririo.treespot.guideUi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import pl.norririo.treespot.guideUi.R;

public final class RowThumbnailTripBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView itemCategoryImage;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemName;

  /**
   * This holds a binding for the included trip-info view, not the view itself, so its duration and
   * length labels are reached through it.
   */
  @NonNull
  public final RowTripInfoBinding itemTripInfo;

  private RowThumbnailTripBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView itemCategoryImage, @NonNull ImageView itemImage,
      @NonNull TextView itemName, @NonNull RowTripInfoBinding itemTripInfo) {
    this.rootView = rootView;
    this.itemCategoryImage = itemCategoryImage;
    this.itemImage = itemImage;
    this.itemName = itemName;
    this.itemTripInfo = itemTripInfo;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowThumbnailTripBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowThumbnailTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so root is the card itself and not parent, while
    // a given parent still supplies layout params. Passing attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.row_thumbnail_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowThumbnailTripBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the first child not found.
    // For example, a missing item_image leaves id equal to R.id.item_image.
    missingId: {
      id = R.id.item_category_image;
      ImageView itemCategoryImage = rootView.findViewById(id);
      if (itemCategoryImage == null) {
        break missingId;
      }

      id = R.id.item_image;
      ImageView itemImage = rootView.findViewById(id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = rootView.findViewById(id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_trip_info;
      View itemTripInfo = rootView.findViewById(id);
      if (itemTripInfo == null) {
        break missingId;
      }
      RowTripInfoBinding binding_itemTripInfo = RowTripInfoBinding.bind(itemTripInfo);

      // The cast runs only after every child is found. A root that is not a MaterialCardView
      // throws ClassCastException here.
      return new RowThumbnailTripBinding((MaterialCardView) rootView, itemCategoryImage, itemImage,
          itemName, binding_itemTripInfo);
    }
    // getResourceName returns the package:type/entry form, such as one ending in id/item_name, so
    // the message names the view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
