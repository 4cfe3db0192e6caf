/*
 * Binds the row_place layout, rooted in a MaterialCardView, to six child views: address and name
 * texts, a category image, a main image, a LocationView and the text container. Rows are either
 * inflated, optionally attached to a parent, or bound from an existing view; bind checks the
 * children one after another and throws on the first missing identifier, so a binding never holds
 * a null field.
 */
package pl.norririo.treespot.guideUi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import pl.norririo.treespot.commonUi.LocationView;
import pl.norririo.treespot.guideUi.R;

public final class RowPlaceBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView itemAddress;

  @NonNull
  public final ImageView itemCategoryImage;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final LocationView itemLocationInfo;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final LinearLayout textLayout;

  private RowPlaceBinding(@NonNull MaterialCardView rootView, @NonNull TextView itemAddress,
      @NonNull ImageView itemCategoryImage, @NonNull ImageView itemImage,
      @NonNull LocationView itemLocationInfo, @NonNull TextView itemName,
      @NonNull LinearLayout textLayout) {
    this.rootView = rootView;
    this.itemAddress = itemAddress;
    this.itemCategoryImage = itemCategoryImage;
    this.itemImage = itemImage;
    this.itemLocationInfo = itemLocationInfo;
    this.itemName = itemName;
    this.textLayout = textLayout;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowPlaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowPlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the card itself; a given parent still shapes its
    // layout parameters.
    View root = inflater.inflate(R.layout.row_place, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowPlaceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      // The lookup result is assigned to a LocationView variable, so a view of another type under
      // this identifier fails with a ClassCastException rather than the missing-view exception.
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

      // Checked last: if every earlier child exists but this one does not, the exception names
      // text_layout.
      id = R.id.text_layout;
      LinearLayout textLayout = rootView.findViewById(id);
      if (textLayout == null) {
        break missingId;
      }

      return new RowPlaceBinding((MaterialCardView) rootView, itemAddress, itemCategoryImage,
          itemImage, itemLocationInfo, itemName, textLayout);
    }
    // getResourceName maps the remembered numeric id back to its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
