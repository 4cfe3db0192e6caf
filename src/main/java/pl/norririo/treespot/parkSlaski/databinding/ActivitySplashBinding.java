/*
 * Binds the activity_splash layout: a ConstraintLayout root with a bailout text and a logo image.
 * inflate creates the tree and always finishes in bind. bind requires both children and returns a
 * holder whose fields are fixed at construction. The holder exposes the root through both getRoot
 * and splashRoot.
 */
package pl.norririo.treespot.parkSlaski.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.parkSlaski.R;

public final class ActivitySplashBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView bailoutText;

  public final ImageView logo;

  public final ConstraintLayout splashRoot;

  private ActivitySplashBinding(ConstraintLayout rootView, TextView bailoutText, ImageView logo,
      ConstraintLayout splashRoot) {
    this.rootView = rootView;
    this.bailoutText = bailoutText;
    this.logo = logo;
    this.splashRoot = splashRoot;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivitySplashBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySplashBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches by itself. addView is called only when attachToParent is true,
    // after the tree exists.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySplashBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each lookup records its ID first, so the failure path below can name exactly which view
      // was absent.
      id = R.id.bailout_text;
      TextView bailoutText = rootView.findViewById(id);
      if (bailoutText == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      // Here the root cast follows both lookups, so a wrong root type surfaces only after both
      // children are found.
      ConstraintLayout splashRoot = (ConstraintLayout) rootView;

      return new ActivitySplashBinding((ConstraintLayout) rootView, bailoutText, logo, splashRoot);
    }
    // Reached only by a break, so id is the last ID assigned and the one whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
