/*
 * Gives typed access to the activity_cumulative_map layout: its drawer root, a bottom sheet frame
 * and the included drawer binding. The inflate overloads create the tree and then always go
 * through bind. bind checks that both required children exist before building the object. When a
 * child is missing, bind reports which one by its resource name instead of returning a partly
 * filled binding.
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

public final class ActivityCumulativeMapBinding implements ViewBinding {
  private final DrawerLayout rootView;

  public final FrameLayout bottomSheet;

  public final DrawerLayout cumulativeMapRoot;

  public final LayoutDrawerBinding layoutDrawer;

  private ActivityCumulativeMapBinding(DrawerLayout rootView, FrameLayout bottomSheet,
      DrawerLayout cumulativeMapRoot, LayoutDrawerBinding layoutDrawer) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.cumulativeMapRoot = cumulativeMapRoot;
    this.layoutDrawer = layoutDrawer;
  }

  @Override
  public DrawerLayout getRoot() {
    return rootView;
  }

  public static ActivityCumulativeMapBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityCumulativeMapBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The one-argument overload passes a null parent, so the root's layout attributes get no
    // parent-specific layout parameters in that case.
    View root = inflater.inflate(R.layout.activity_cumulative_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityCumulativeMapBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it holding the ID that was not found.
    // Lookups run in a fixed order, so if several views are missing only the first is reported.
    missingId: {
      id = R.id.bottom_sheet;
      FrameLayout bottomSheet = rootView.findViewById(id);
      if (bottomSheet == null) {
        break missingId;
      }

      // The root doubles as cumulativeMapRoot. It is cast only after the bottom sheet lookup, so a
      // missing bottom sheet is reported before a wrong root type would be.
      DrawerLayout cumulativeMapRoot = (DrawerLayout) rootView;

      id = R.id.layout_drawer;
      View layoutDrawer = rootView.findViewById(id);
      if (layoutDrawer == null) {
        break missingId;
      }
      // The drawer's own binding is built from the included subtree, so its views are resolved
      // inside that subtree.
      LayoutDrawerBinding binding_layoutDrawer = LayoutDrawerBinding.bind(layoutDrawer);

      return new ActivityCumulativeMapBinding((DrawerLayout) rootView, bottomSheet,
          cumulativeMapRoot, binding_layoutDrawer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
