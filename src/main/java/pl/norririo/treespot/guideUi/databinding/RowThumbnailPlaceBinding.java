/*
 * Binds the row_thumbnail_place layout to its address text, category image, main image and name
 * text under a MaterialCardView root. It holds the same views as the row_place binding apart from
 * the location view and text container, and resolves them the same way: bind checks each
 * identifier in turn and throws a NullPointerException naming the first one missing.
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

public final class RowThumbnailPlaceBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView itemAddress;

  @NonNull
  public final ImageView itemCategoryImage;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemName;

  private RowThumbnailPlaceBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView itemAddress, @NonNull ImageView itemCategoryImage,
      @NonNull ImageView itemImage, @NonNull TextView itemName) {
    this.rootView = rootView;
    this.itemAddress = itemAddress;
    this.itemCategoryImage = itemCategoryImage;
    this.itemImage = itemImage;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowThumbnailPlaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the caller decides where the card is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowThumbnailPlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_thumbnail_place, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowThumbnailPlaceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run address, category image, image, then name, and only the earliest missing one
      // is reported.
      id = R.id.item_address;
      TextView itemAddress = rootView.findViewById(id);
      if (itemAddress == null) {
        break missingId;
      }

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

      // A root that is not a MaterialCardView throws a ClassCastException here even when every
      // child exists.
      return new RowThumbnailPlaceBinding((MaterialCardView) rootView, itemAddress,
          itemCategoryImage, itemImage, itemName);
    }
    // The id left over from the failed lookup becomes a readable resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
