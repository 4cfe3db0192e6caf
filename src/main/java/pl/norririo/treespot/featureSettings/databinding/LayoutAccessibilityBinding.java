/*
 * Binds the layout_accessibility tree, whose root is a ConstraintLayout, to typed fields for its
 * eight looked-up child views plus the root itself. It is used on its own through inflate and also
 * from FragmentSettingsBinding.bind, which passes the included accessibility view to bind here.
 * bind follows the same lookup-then-throw sequence as the other bindings, so any returned instance
 * has all fields set.
 */
package pl.norririo.treespot.featureSettings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;

import pl.norririo.treespot.featureSettings.R;

public final class LayoutAccessibilityBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as the root field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accessibilityHeaderText;

  @NonNull
  public final ImageView accessibilityIc;

  @NonNull
  public final TextView accessibilitySettings;

  @NonNull
  public final TextView accessibilityText;

  @NonNull
  public final ImageView accessibiltyIcon;

  @NonNull
  public final View bottomBar3;

  @NonNull
  public final SwitchMaterial highContrast;

  @NonNull
  public final TextView highContrastMode;

  /**
   * Not looked up by id: bind casts rootView itself, so this field and getRoot always refer to one
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout root;

  private LayoutAccessibilityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accessibilityHeaderText, @NonNull ImageView accessibilityIc,
      @NonNull TextView accessibilitySettings, @NonNull TextView accessibilityText,
      @NonNull ImageView accessibiltyIcon, @NonNull View bottomBar3,
      @NonNull SwitchMaterial highContrast, @NonNull TextView highContrastMode,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.accessibilityHeaderText = accessibilityHeaderText;
    this.accessibilityIc = accessibilityIc;
    this.accessibilitySettings = accessibilitySettings;
    this.accessibilityText = accessibilityText;
    this.accessibiltyIcon = accessibiltyIcon;
    this.bottomBar3 = bottomBar3;
    this.highContrast = highContrast;
    this.highContrastMode = highContrastMode;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAccessibilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAccessibilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so that bind gets this layout's root; a null parent is
    // allowed only while attachToParent is false.
    View root = inflater.inflate(R.layout.layout_accessibility, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAccessibilityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // When this layout is nested in the settings screen, a missing child here surfaces as a
    // NullPointerException naming this layout's id, raised from inside the outer bind.
    missingId: {
      id = R.id.accessibility_header_text;
      TextView accessibilityHeaderText = rootView.findViewById(id);
      if (accessibilityHeaderText == null) {
        break missingId;
      }

      id = R.id.accessibility_ic;
      ImageView accessibilityIc = rootView.findViewById(id);
      if (accessibilityIc == null) {
        break missingId;
      }

      id = R.id.accessibility_settings;
      TextView accessibilitySettings = rootView.findViewById(id);
      if (accessibilitySettings == null) {
        break missingId;
      }

      id = R.id.accessibility_text;
      TextView accessibilityText = rootView.findViewById(id);
      if (accessibilityText == null) {
        break missingId;
      }

      // The id is accessibilty_icon and the field accessibiltyIcon, spelled as they stand; callers
      // must use that spelling.
      id = R.id.accessibilty_icon;
      ImageView accessibiltyIcon = rootView.findViewById(id);
      if (accessibiltyIcon == null) {
        break missingId;
      }

      id = R.id.bottom_bar_3;
      View bottomBar3 = rootView.findViewById(id);
      if (bottomBar3 == null) {
        break missingId;
      }

      id = R.id.high_contrast;
      SwitchMaterial highContrast = rootView.findViewById(id);
      if (highContrast == null) {
        break missingId;
      }

      id = R.id.high_contrast_mode;
      TextView highContrastMode = rootView.findViewById(id);
      if (highContrastMode == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout; it runs only
      // after every child was found.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new LayoutAccessibilityBinding((ConstraintLayout) rootView, accessibilityHeaderText,
          accessibilityIc, accessibilitySettings, accessibilityText, accessibiltyIcon, bottomBar3,
          highContrast, highContrastMode, root);
    }
    // As in the other bindings, id still holds the lookup that failed, e.g. R.id.high_contrast if
    // that switch is absent while the six earlier views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
