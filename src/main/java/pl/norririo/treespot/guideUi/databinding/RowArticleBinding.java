/*
 * Binds the row_article layout, rooted in a MaterialCardView, to its date text, image and name
 * text. Callers inflate a fresh row or bind a view they already hold; in both cases bind looks the
 * three children up in a fixed order and returns a binding only if all of them exist.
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

public final class RowArticleBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView itemDateAdd;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemName;

  private RowArticleBinding(@NonNull MaterialCardView rootView, @NonNull TextView itemDateAdd,
      @NonNull ImageView itemImage, @NonNull TextView itemName) {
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
  public static RowArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_article, parent, false);
    // attachToParent true adds the row to parent at once; passing true with a null parent throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowArticleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step stores its identifier in id before the lookup, so whichever lookup fails leaves
      // id pointing at the view reported in the exception.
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

      // The root is cast to MaterialCardView, which is also the type getRoot returns.
      return new RowArticleBinding((MaterialCardView) rootView, itemDateAdd, itemImage, itemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
