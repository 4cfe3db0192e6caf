/*
 * Binds the logo2 layout, rooted in a MotionLayout, to its two logo images. It looks up the same
 * app_logo and arm_logo ids as Logo1Binding and differs only in the layout resource it inflates,
 * so one set of id names serves both layouts.
 */
package pl.norririo.treespot.parkSlaski.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.parkSlaski.R;

public final class Logo2Binding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final ImageView armLogo;

  private Logo2Binding(@NonNull MotionLayout rootView, @NonNull ImageView appLogo,
      @NonNull ImageView armLogo) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.armLogo = armLogo;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Logo2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Logo2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, supplies layout params; adding the root to it happens below and
    // needs a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.logo2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Logo2Binding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so that a break reports it; e.g. a layout lacking arm_logo
    // yields a message naming arm_logo, after app_logo was found.
    missingId: {
      id = R.id.app_logo;
      ImageView appLogo = rootView.findViewById(id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.arm_logo;
      ImageView armLogo = rootView.findViewById(id);
      if (armLogo == null) {
        break missingId;
      }

      return new Logo2Binding((MotionLayout) rootView, appLogo, armLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
