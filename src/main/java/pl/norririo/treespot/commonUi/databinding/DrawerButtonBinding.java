/*
 * Binds the drawer_button layout, two ImageViews and a TextView under a ConstraintLayout root, to
 * final typed fields. The inflate overloads create the tree and delegate to bind. bind finds each
 * child by id in turn and either constructs the instance or throws with the missing id's name.
 */
package pl.norririo.treespot.commonUi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.commonUi.R;

public final class DrawerButtonBinding implements ViewBinding {
  /**
   * Comes from casting the bound view. A view whose root is not a ConstraintLayout makes bind
   * throw ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView introDrawable;

  @NonNull
  public final TextView introText;

  @NonNull
  public final ImageView shortcutArrow;

  private DrawerButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView introDrawable, @NonNull TextView introText,
      @NonNull ImageView shortcutArrow) {
    this.rootView = rootView;
    this.introDrawable = introDrawable;
    this.introText = introText;
    this.shortcutArrow = shortcutArrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Used by callers with no container. The result is unattached until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately below so that bind receives the layout's own root. If inflate
    // attached the view itself, it would return parent instead.
    View root = inflater.inflate(R.layout.drawer_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerButtonBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss.
    missingId: {
      id = R.id.intro_drawable;
      ImageView introDrawable = rootView.findViewById(id);
      if (introDrawable == null) {
        break missingId;
      }

      id = R.id.intro_text;
      TextView introText = rootView.findViewById(id);
      if (introText == null) {
        break missingId;
      }

      id = R.id.shortcut_arrow;
      ImageView shortcutArrow = rootView.findViewById(id);
      if (shortcutArrow == null) {
        break missingId;
      }

      return new DrawerButtonBinding((ConstraintLayout) rootView, introDrawable, introText,
          shortcutArrow);
    }
    // Reached only through a break. If intro_text is absent, id is R.id.intro_text here and
    // shortcut_arrow was never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
