/*
 * Binds the contact layout: a collapsing app bar with a background image and a gradient, a card,
 * an info section, a photo container, a description and a bottom bar. inflate creates the tree and
 * calls bind. bind resolves every child by id in a fixed order and throws a NullPointerException
 * naming the first id it cannot find. Only after all are found does it build the instance. The
 * root must be a ConstraintLayout, while the CoordinatorLayout it contains is found as an ordinary
 * child.
 */
package pl.norririo.treespot.parkSlaski.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;

import pl.norririo.treespot.parkSlaski.R;

public final class FragmentContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatImageView appBarBg;

  @NonNull
  public final BottomAppBar bottomAppBar;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Typed as a TextView, so the contact description is set as plain text.
   */
  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView gradient;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final FrameLayout photoPagerContainer;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  /**
   * Private, so an instance exists only after bind has found every view.
   */
  private FragmentContactBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull AppCompatImageView appBarBg, @NonNull BottomAppBar bottomAppBar,
      @NonNull CardView cardView, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull TextView description, @NonNull ImageView gradient, @NonNull LinearLayout infoLayout,
      @NonNull FrameLayout photoPagerContainer, @NonNull CollapsingToolbarLayout toolbarLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.appBarBg = appBarBg;
    this.bottomAppBar = bottomAppBar;
    this.cardView = cardView;
    this.coordinatorLayout = coordinatorLayout;
    this.description = description;
    this.gradient = gradient;
    this.infoLayout = infoLayout;
    this.photoPagerContainer = photoPagerContainer;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; a non-null parent only provides layout params, and
    // attaching is done below on request.
    View root = inflater.inflate(R.layout.fragment_contact, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null, or this call
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A failed null check jumps past the constructor to the throw, with id still naming the view
    // that failed. For example, a missing gradient leaves id equal to R.id.gradient.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.app_bar_bg;
      // findViewById is generic, so a view that exists here but is not an AppCompatImageView
      // causes a ClassCastException, not the missing-view exception.
      AppCompatImageView appBarBg = rootView.findViewById(id);
      if (appBarBg == null) {
        break missingId;
      }

      id = R.id.bottom_app_bar;
      BottomAppBar bottomAppBar = rootView.findViewById(id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      // Looked up as a child by id; it is a different view from the ConstraintLayout root.
      CoordinatorLayout coordinatorLayout = rootView.findViewById(id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.gradient;
      ImageView gradient = rootView.findViewById(id);
      if (gradient == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.photo_pager_container;
      FrameLayout photoPagerContainer = rootView.findViewById(id);
      if (photoPagerContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a non-ConstraintLayout root throws ClassCastException
      // at this point.
      return new FragmentContactBinding((ConstraintLayout) rootView, appBar, appBarBg, bottomAppBar,
          cardView, coordinatorLayout, description, gradient, infoLayout, photoPagerContainer,
          toolbarLayout);
    }
    // Converts the failing id into its package:id/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
