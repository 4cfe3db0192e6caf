/*
 * Binds the share dialog, a card holding two text views, to typed fields. inflate builds the tree,
 * and bind looks up both children, failing with the missing child's resource name if either is
 * absent.
 */
package pl.norririo.treespot.componentMap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.componentMap.R;

/**
 * Its root is a CardView rather than a layout class, and getRoot returns it with that type.
 */
public final class DialogShareBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView openGoogleMaps;

  @NonNull
  public final TextView shareLocation;

  private DialogShareBinding(@NonNull CardView rootView, @NonNull TextView openGoogleMaps,
      @NonNull TextView shareLocation) {
    this.rootView = rootView;
    this.openGoogleMaps = openGoogleMaps;
    this.shareLocation = shareLocation;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflater so that bind receives the card itself. When
    // attachToParent is true, the card is then added to parent, which must not be null.
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up open_google_maps first and share_location second. If both are missing, the error
   * names open_google_maps, because the block is left at the first null.
   */
  @NonNull
  public static DialogShareBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set, for the error message.
    int id;
    missingId: {
      id = R.id.open_google_maps;
      TextView openGoogleMaps = rootView.findViewById(id);
      if (openGoogleMaps == null) {
        break missingId;
      }

      id = R.id.share_location;
      TextView shareLocation = rootView.findViewById(id);
      if (shareLocation == null) {
        break missingId;
      }

      // A root that is not a CardView is rejected here by the cast, after both lookups have
      // succeeded.
      return new DialogShareBinding((CardView) rootView, openGoogleMaps, shareLocation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
