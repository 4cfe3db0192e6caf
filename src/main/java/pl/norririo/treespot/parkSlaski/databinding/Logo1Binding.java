/*
 * Binds the logo1 layout, whose root is a MotionLayout, to typed references to its two logo
 * images. inflate builds the tree and delegates to bind, which finds app_logo and then arm_logo by
 * id and throws NullPointerException naming the first one absent.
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

public final class Logo1Binding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final ImageView appLogo;

  @NonNull
  public final ImageView armLogo;

  private Logo1Binding(@NonNull MotionLayout rootView, @NonNull ImageView appLogo,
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
  public static Logo1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Logo1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done by the addView below rather than by the inflater; with attachToParent true
    // the parent must be non-null.
    View root = inflater.inflate(R.layout.logo1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Logo1Binding bind(@NonNull View rootView) {
    int id;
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

      // The root must be a MotionLayout; any other root type throws ClassCastException here after
      // both images were found.
      return new Logo1Binding((MotionLayout) rootView, appLogo, armLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
