/*
 * Binds the fragment_shortcuts layout, a ConstraintLayout root with a label TextView and a
 * LinearLayout, and exposes them as fields. inflate inflates the layout and passes the root to
 * bind. bind resolves both children and throws a NullPointerException naming the first absent ID.
 */
package pl.norririo.treespot.parkSlaski.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.parkSlaski.R;

public final class FragmentShortcutsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView shortcutLabel;

  @NonNull
  public final LinearLayout shortcutLayout;

  private FragmentShortcutsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView shortcutLabel, @NonNull LinearLayout shortcutLayout) {
    this.rootView = rootView;
    this.shortcutLabel = shortcutLabel;
    this.shortcutLayout = shortcutLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShortcutsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShortcutsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach. addView attaches explicitly so that the returned root stays
    // the layout's own root.
    View root = inflater.inflate(R.layout.fragment_shortcuts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShortcutsBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out here and skips construction. With both views found, control reaches
    // the return.
    missingId: {
      id = R.id.shortcut_label;
      TextView shortcutLabel = rootView.findViewById(R.id.shortcut_label);
      if (shortcutLabel == null) {
        break missingId;
      }

      id = R.id.shortcut_layout;
      LinearLayout shortcutLayout = rootView.findViewById(R.id.shortcut_layout);
      if (shortcutLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentShortcutsBinding((ConstraintLayout) rootView, shortcutLabel,
          shortcutLayout);
    }
    // Resolves the missing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
