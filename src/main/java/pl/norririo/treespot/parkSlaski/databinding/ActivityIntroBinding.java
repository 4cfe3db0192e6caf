/*
 * Wraps the activity_intro layout, whose root is a CoordinatorLayout holding a bottom sheet frame
 * and a frame for the intro fragment. inflate creates the tree and delegates to bind. bind
 * resolves both frames by ID and builds the immutable holder, or throws naming the first missing
 * ID. The root is exposed twice, through getRoot and appIntroRoot.
 */
package pl.norririo.treespot.parkSlaski.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.parkSlaski.R;

public final class ActivityIntroBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final CoordinatorLayout appIntroRoot;

  public final FrameLayout bottomSheet;

  public final FrameLayout introFragmentContainer;

  private ActivityIntroBinding(CoordinatorLayout rootView, CoordinatorLayout appIntroRoot,
      FrameLayout bottomSheet, FrameLayout introFragmentContainer) {
    this.rootView = rootView;
    this.appIntroRoot = appIntroRoot;
    this.bottomSheet = bottomSheet;
    this.introFragmentContainer = introFragmentContainer;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ActivityIntroBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityIntroBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityIntroBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type fails with ClassCastException
      // even when every child is present.
      CoordinatorLayout appIntroRoot = (CoordinatorLayout) rootView;

      id = R.id.bottom_sheet;
      FrameLayout bottomSheet = rootView.findViewById(id);
      if (bottomSheet == null) {
        break missingId;
      }

      // findViewById searches the root and all its descendants, so the container may sit at any
      // depth in the layout.
      id = R.id.intro_fragment_container;
      FrameLayout introFragmentContainer = rootView.findViewById(id);
      if (introFragmentContainer == null) {
        break missingId;
      }

      return new ActivityIntroBinding((CoordinatorLayout) rootView, appIntroRoot, bottomSheet,
          introFragmentContainer);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message names
    // the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
