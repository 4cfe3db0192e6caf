/*
 * Wraps the panorama-list layout and provides typed access to its bottom app bar, an empty-state
 * text view and a place list. Both inflate overloads produce the view tree and pass it to bind.
 * bind finds the three children in a fixed order and stops at the first one that is absent. The
 * immutable binding is built only when all three are found, with no state kept beyond the views
 * themselves.
 */
package pl.norririo.treespot.parkSlaski.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomappbar.BottomAppBar;

import pl.norririo.treespot.guideCommon.place.list.PlaceList;
import pl.norririo.treespot.parkSlaski.R;

public final class FragmentPanoramaListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomAppBar bottomAppBar;

  @NonNull
  public final TextView emptyList;

  /**
   * Despite the field name, the view is cast to PlaceList, so the layout must declare that class
   * under recycler_view.
   */
  @NonNull
  public final PlaceList recyclerView;

  private FragmentPanoramaListBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomAppBar bottomAppBar, @NonNull TextView emptyList,
      @NonNull PlaceList recyclerView) {
    this.rootView = rootView;
    this.bottomAppBar = bottomAppBar;
    this.emptyList = emptyList;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPanoramaListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPanoramaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the return value the inflated root; addView below attaches it and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_panorama_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPanoramaListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Order of lookups decides which id is reported: if bottom_app_bar and empty_list are both
      // absent, the message names bottom_app_bar.
      id = R.id.bottom_app_bar;
      BottomAppBar bottomAppBar = (BottomAppBar) rootView.findViewById(id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.empty_list;
      TextView emptyList = (TextView) rootView.findViewById(id);
      if (emptyList == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      PlaceList recyclerView = (PlaceList) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root's ConstraintLayout cast happens only here, after all three children were found.
      return new FragmentPanoramaListBinding((ConstraintLayout) rootView, bottomAppBar, emptyList,
          recyclerView);
    }
    // Builds the message from the id stored before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
