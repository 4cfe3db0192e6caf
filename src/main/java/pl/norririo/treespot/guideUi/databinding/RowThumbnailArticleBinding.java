/*
 * Binds the row_thumbnail_article layout, a MaterialCardView root with date text, image and name
 * text, to typed fields. It exposes the same field names as the row_article binding but reads a
 * different layout, so each binding works only on views from its own layout. bind fetches the
 * three children in order and throws a NullPointerException naming the first identifier it cannot
 * find.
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

public final class RowThumbnailArticleBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView itemDateAdd;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemName;

  private RowThumbnailArticleBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView itemDateAdd, @NonNull ImageView itemImage, @NonNull TextView itemName) {
    this.rootView = rootView;
    this.itemDateAdd = itemDateAdd;
    this.itemImage = itemImage;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowThumbnailArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowThumbnailArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; it gains the row only through
    // addView when attachToParent is true.
    View root = inflater.inflate(R.layout.row_thumbnail_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowThumbnailArticleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before every lookup so the thrown message can name the exact view that was
      // missing.
      id = R.id.item_date_add;
      TextView itemDateAdd = rootView.findViewById(id);
      if (itemDateAdd == null) {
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

      // Reached only when all three children were found.
      return new RowThumbnailArticleBinding((MaterialCardView) rootView, itemDateAdd, itemImage,
          itemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
