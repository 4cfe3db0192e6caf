/*
 * Holds typed references to the views of the activity_app layout: the drawer root, the bottom
 * sheet frame and the included drawer layout's own binding. Either inflate overload builds the
 * view tree and passes it to bind. bind looks up each required child by ID and throws with the
 * missing view's resource name if one is absent. bind can also be called directly on a tree that
 * is already inflated.
 */
package pl.norririo.treespot.parkSlaski.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.commonUi.databinding.LayoutDrawerBinding;
import pl.norririo.treespot.parkSlaski.R;

public final class ActivityAppBinding implements ViewBinding {
  private final DrawerLayout rootView;

  public final DrawerLayout appRoot;

  public final FrameLayout bottomSheet;

  public final LayoutDrawerBinding layoutDrawer;

  /**
   * bind passes the same object as rootView and appRoot, because the layout's root is itself the
   * drawer.
   */
  private ActivityAppBinding(DrawerLayout rootView, DrawerLayout appRoot,
      FrameLayout bottomSheet, LayoutDrawerBinding layoutDrawer) {
    this.rootView = rootView;
    this.appRoot = appRoot;
    this.bottomSheet = bottomSheet;
    this.layoutDrawer = layoutDrawer;
  }

  @Override
  public DrawerLayout getRoot() {
    return rootView;
  }

  public static ActivityAppBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAppBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is given to the inflater only so its layout parameters apply to the root, with
    // attachToRoot false. Attaching happens in the next step, so passing attachToParent true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAppBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // If the inflated root is not a DrawerLayout, this cast throws ClassCastException before any
      // child lookup runs.
      DrawerLayout appRoot = (DrawerLayout) rootView;

      id = R.id.bottom_sheet;
      FrameLayout bottomSheet = rootView.findViewById(id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.layout_drawer;
      View layoutDrawer = rootView.findViewById(id);
      if (layoutDrawer == null) {
        break missingId;
      }
      // The included view is found first as a plain View, then wrapped by the drawer layout's own
      // binding, which keeps its own references.
      LayoutDrawerBinding binding_layoutDrawer = LayoutDrawerBinding.bind(layoutDrawer);

      return new ActivityAppBinding((DrawerLayout) rootView, appRoot, bottomSheet,
          binding_layoutDrawer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
