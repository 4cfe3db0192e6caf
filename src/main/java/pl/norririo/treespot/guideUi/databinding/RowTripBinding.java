/*
 * Turns the row_trip layout, a card with category and main images, a location view, a name label,
 * a nested trip-info block and a text container, into typed view fields. The inflate overloads
 * inflate the layout and hand the view to bind. bind resolves the children in a fixed order and
 * reports the first id it cannot find. The nested trip-info block is bound through
 * RowTripInfoBinding.bind, which can throw for its own children.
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

public final class RowTripBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView itemCategoryImage;

  @NonNull
  public final ImageView itemImage;

  /**
   * The location view's type comes from the commonUi package, so the layout must declare that
   * exact class under item_location_info for the assignment to succeed.
   */
  @NonNull
  public final LocationView itemLocationInfo;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final RowTripInfoBinding itemTripInfo;

  @NonNull
  public final LinearLayout textLayout;

  private RowTripBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView itemCategoryImage, @NonNull ImageView itemImage,
      @NonNull LocationView itemLocationInfo, @NonNull TextView itemName,
      @NonNull RowTripInfoBinding itemTripInfo, @NonNull LinearLayout textLayout) {
    this.rootView = rootView;
    this.itemCategoryImage = itemCategoryImage;
    this.itemImage = itemImage;
    this.itemLocationInfo = itemLocationInfo;
    this.itemName = itemName;
    this.itemTripInfo = itemTripInfo;
    this.textLayout = textLayout;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTripBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the card rather than parent. The manual
    // addView then attaches it, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.row_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTripBinding bind(@NonNull View rootView) {
    int id;
    // Each check updates id before findViewById, so a break leaves id naming the first missing
    // child. findViewById also matches the root itself and searches depth-first.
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
      View itemTripInfo = rootView.findViewById(id);
      if (itemTripInfo == null) {
        break missingId;
      }
      // The nested bind runs before text_layout is checked. A missing trip_duration inside the
      // included view therefore throws from RowTripInfoBinding even if text_layout is also absent.
      RowTripInfoBinding binding_itemTripInfo = RowTripInfoBinding.bind(itemTripInfo);

      id = R.id.text_layout;
      LinearLayout textLayout = rootView.findViewById(id);
      if (textLayout == null) {
        break missingId;
      }

      // The root cast comes last. A root that is not a MaterialCardView throws ClassCastException
      // only after all six lookups succeed.
      return new RowTripBinding((MaterialCardView) rootView, itemCategoryImage, itemImage,
          itemLocationInfo, itemName, binding_itemTripInfo, textLayout);
    }
    // For example, if item_location_info is absent, id still holds R.id.item_location_info and the
    // message ends with its package:id/item_location_info name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
