/*
 * Binds the cumulative map's toolbar layout, a CoordinatorLayout with a bottom app bar and a
 * floating action button, to typed fields. inflate builds the tree, bind looks up the two
 * children, and the constructor stores them; bind throws with the missing child's name if either
 * lookup fails.
 */
package pl.norririo.treespot.componentMap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pl.norririo.treespot.componentMap.R;

/**
 * Both public fields are non-null after construction, and getRoot exposes the CoordinatorLayout
 * root with its own type.
 */
public final class FragmentCumulativeToolbarBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomAppBar cumulativeMapBottomBar;

  @NonNull
  public final FloatingActionButton navigateButton;

  private FragmentCumulativeToolbarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomAppBar cumulativeMapBottomBar,
      @NonNull FloatingActionButton navigateButton) {
    this.rootView = rootView;
    this.cumulativeMapBottomBar = cumulativeMapBottomBar;
    this.navigateButton = navigateButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCumulativeToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCumulativeToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root pointing at this layout's CoordinatorLayout, which
    // bind needs. When attachToParent is true, the root is added to parent afterwards, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.fragment_cumulative_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds cumulative_map_bottom_bar before navigate_button. When the bar is missing, the button is
   * never looked up and id names the bar in the error.
   */
  @NonNull
  public static FragmentCumulativeToolbarBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set, for the error message.
    int id;
    missingId: {
      id = R.id.cumulative_map_bottom_bar;
      BottomAppBar cumulativeMapBottomBar = rootView.findViewById(id);
      if (cumulativeMapBottomBar == null) {
        break missingId;
      }

      id = R.id.navigate_button;
      FloatingActionButton navigateButton = rootView.findViewById(id);
      if (navigateButton == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a root of another class fails here
      // with ClassCastException.
      return new FragmentCumulativeToolbarBinding((CoordinatorLayout) rootView,
          cumulativeMapBottomBar, navigateButton);
    }
    // getResourceName gives the package-qualified name of the absent id, which is appended to the
    // fixed prefix of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
