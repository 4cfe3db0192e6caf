/*
 * Binds the dialog_navigation_picker layout, whose root is a ConstraintLayout, to typed references
 * for two icon-and-label pairs. Callers either inflate the layout through one of the inflate
 * overloads or bind a view they already hold; both paths end in bind, which looks up every child
 * by identifier and throws a NullPointerException naming the first one absent. The fields are
 * final, so a binding keeps referring to the same views for its whole life.
 */
package pl.norririo.treespot.guideUi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.guideUi.R;

public final class DialogNavigationPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView byGoogleNavigationIcon;

  @NonNull
  public final TextView byGoogleNavigationText;

  @NonNull
  public final ImageView onTripNavigationIcon;

  @NonNull
  public final TextView onTripNavigationText;

  private DialogNavigationPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView byGoogleNavigationIcon, @NonNull TextView byGoogleNavigationText,
      @NonNull ImageView onTripNavigationIcon, @NonNull TextView onTripNavigationText) {
    this.rootView = rootView;
    this.byGoogleNavigationIcon = byGoogleNavigationIcon;
    this.byGoogleNavigationText = byGoogleNavigationText;
    this.onTripNavigationIcon = onTripNavigationIcon;
    this.onTripNavigationText = onTripNavigationText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNavigationPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching; the caller places the returned
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNavigationPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false so the root view itself is returned, while
    // a non-null parent still supplies layout parameters; any attaching happens separately below.
    View root = inflater.inflate(R.layout.dialog_navigation_picker, parent, false);
    // Attaching with a null parent throws a NullPointerException, so passing true requires a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNavigationPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.by_google_navigation_icon;
      ImageView byGoogleNavigationIcon = rootView.findViewById(id);
      if (byGoogleNavigationIcon == null) {
        break missingId;
      }

      id = R.id.by_google_navigation_text;
      TextView byGoogleNavigationText = rootView.findViewById(id);
      if (byGoogleNavigationText == null) {
        break missingId;
      }

      id = R.id.on_trip_navigation_icon;
      ImageView onTripNavigationIcon = rootView.findViewById(id);
      if (onTripNavigationIcon == null) {
        break missingId;
      }

      id = R.id.on_trip_navigation_text;
      TextView onTripNavigationText = rootView.findViewById(id);
      if (onTripNavigationText == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; a root of any other type fails with a
      // ClassCastException.
      return new DialogNavigationPickerBinding((ConstraintLayout) rootView,
          byGoogleNavigationIcon, byGoogleNavigationText, onTripNavigationIcon,
          onTripNavigationText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
