/*
 * Wraps the simple_info_window_row layout, a CardView holding an ImageView and a TextView, so
 * callers get both children as typed fields. inflate builds the card and passes it to bind. bind
 * looks up the two children and throws as soon as either is absent.
 */
package pl.norririo.treespot.commonUi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.commonUi.R;

public final class SimpleInfoWindowRowBinding implements ViewBinding {
  /**
   * bind casts the supplied view to CardView, so it must be given the card itself, not a parent
   * that contains it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemName;

  private SimpleInfoWindowRowBinding(@NonNull CardView rootView, @NonNull ImageView itemImage,
      @NonNull TextView itemName) {
    this.rootView = rootView;
    this.itemImage = itemImage;
    this.itemName = itemName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleInfoWindowRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the card is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleInfoWindowRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens below rather than in the inflater, so that bind always receives the card
    // instead of parent.
    View root = inflater.inflate(R.layout.simple_info_window_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleInfoWindowRowBinding bind(@NonNull View rootView) {
    int id;
    // If item_image is missing, the block exits at once, item_name is never searched, and the
    // exception names item_image.
    missingId: {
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

      // Both children are non-null here; only the CardView cast can still fail.
      return new SimpleInfoWindowRowBinding((CardView) rootView, itemImage, itemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
