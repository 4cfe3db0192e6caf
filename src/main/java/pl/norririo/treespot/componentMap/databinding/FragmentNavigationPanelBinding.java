/*
 * Binds the fragment_navigation_panel layout, whose root is a FrameLayout, to public typed fields:
 * two SearchAutoCompletableTextView fields, four TextViews, an ImageView, an inner
 * ConstraintLayout and the root again. inflate creates the tree and passes its root to bind. bind
 * searches for the eight required descendants in a fixed order and throws NullPointerException
 * naming the first absent ID. rootView and navigationFragmentRoot point to one object, while
 * navigationPanelRoot is a separate view found under it.
 */
package pl.norririo.treespot.componentMap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.componentMap.R;
import pl.norririo.treespot.featureSearch.views.SearchAutoCompletableTextView;

public final class FragmentNavigationPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SearchAutoCompletableTextView endingPointTextField;

  @NonNull
  public final TextView imageView2;

  @NonNull
  public final TextView imageView3;

  /**
   * Same object as rootView, handed over in bind without a lookup.
   */
  @NonNull
  public final FrameLayout navigationFragmentRoot;

  @NonNull
  public final ConstraintLayout navigationPanelRoot;

  @NonNull
  public final TextView navigationPanelSelectPointInfo;

  @NonNull
  public final ImageView navigationPanelSwapButton;

  @NonNull
  public final TextView startNavigation;

  @NonNull
  public final SearchAutoCompletableTextView startingPointTextField;

  private FragmentNavigationPanelBinding(@NonNull FrameLayout rootView,
      @NonNull SearchAutoCompletableTextView endingPointTextField, @NonNull TextView imageView2,
      @NonNull TextView imageView3, @NonNull FrameLayout navigationFragmentRoot,
      @NonNull ConstraintLayout navigationPanelRoot,
      @NonNull TextView navigationPanelSelectPointInfo,
      @NonNull ImageView navigationPanelSwapButton, @NonNull TextView startNavigation,
      @NonNull SearchAutoCompletableTextView startingPointTextField) {
    this.rootView = rootView;
    this.endingPointTextField = endingPointTextField;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.navigationFragmentRoot = navigationFragmentRoot;
    this.navigationPanelRoot = navigationPanelRoot;
    this.navigationPanelSelectPointInfo = navigationPanelSelectPointInfo;
    this.navigationPanelSwapButton = navigationPanelSwapButton;
    this.startNavigation = startNavigation;
    this.startingPointTextField = startingPointTextField;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout, so callers need no cast to use the root as
   * a FrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigationPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the caller must add getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigationPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params; false keeps inflate returning
    // the new root itself.
    View root = inflater.inflate(R.layout.fragment_navigation_panel, parent, false);
    if (attachToParent) {
      // Because attachment is done here by hand, attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigationPanelBinding bind(@NonNull View rootView) {
    // The first view that is not found ends the lookup and its ID is reported.
    int id;
    missingId: {
      id = R.id.ending_point_text_field;
      // The field type is a custom view class, so the view with this ID must be that class or a
      // subclass; any other class makes this assignment throw ClassCastException.
      SearchAutoCompletableTextView endingPointTextField = rootView.findViewById(id);
      if (endingPointTextField == null) {
        break missingId;
      }

      id = R.id.imageView2;
      TextView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      TextView imageView3 = rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by findViewById, so it adds no ID to check; a root
      // that is not a FrameLayout throws ClassCastException here, after three lookups have already
      // succeeded.
      FrameLayout navigationFragmentRoot = (FrameLayout) rootView;

      id = R.id.navigation_panel_root;
      // Unlike navigationFragmentRoot, this is looked up as a descendant, and its absence is
      // reported as navigation_panel_root.
      ConstraintLayout navigationPanelRoot = rootView.findViewById(id);
      if (navigationPanelRoot == null) {
        break missingId;
      }

      id = R.id.navigation_panel_select_point_info;
      TextView navigationPanelSelectPointInfo = rootView.findViewById(id);
      if (navigationPanelSelectPointInfo == null) {
        break missingId;
      }

      id = R.id.navigation_panel_swap_button;
      ImageView navigationPanelSwapButton = rootView.findViewById(id);
      if (navigationPanelSwapButton == null) {
        break missingId;
      }

      id = R.id.start_navigation;
      TextView startNavigation = rootView.findViewById(id);
      if (startNavigation == null) {
        break missingId;
      }

      id = R.id.starting_point_text_field;
      SearchAutoCompletableTextView startingPointTextField = rootView.findViewById(id);
      if (startingPointTextField == null) {
        break missingId;
      }

      // The constructor only copies references, so the instance stays tied to the view tree that
      // was passed to bind.
      return new FragmentNavigationPanelBinding((FrameLayout) rootView, endingPointTextField,
          imageView2, imageView3, navigationFragmentRoot, navigationPanelRoot,
          navigationPanelSelectPointInfo, navigationPanelSwapButton, startNavigation,
          startingPointTextField);
    }
    // With every view present except starting_point_text_field, the seven earlier checks pass, id
    // holds R.id.starting_point_text_field, and the message ends in its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
