/*
 * Holds typed references to the views of the article-detail layout, so callers can reach them
 * without their own lookups. Both inflate methods end in bind, and a caller that already has an
 * inflated tree can call bind directly. bind looks up each required child by id in a fixed order
 * and stops at the first one that is absent, throwing a NullPointerException that names it. Only
 * when every lookup succeeds is the private constructor called, so a built instance never has a
 * null field. The layout root must be a ConstraintLayout, and it also serves as
 * articleDetailRootView.
 */
package pl.norririo.treespot.parkSlaski.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;

import pl.norririo.treespot.parkSlaski.R;

public final class FragmentArticleDetailBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; it is the same object as articleDetailRootView.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout articleDetailAppBarLayout;

  @NonNull
  public final CoordinatorLayout articleDetailCoordinator;

  @NonNull
  public final ConstraintLayout articleDetailRootView;

  @NonNull
  public final LinearLayout articleDetailScrollInside;

  @NonNull
  public final FrameLayout articlePhotoPagerContainer;

  @NonNull
  public final BottomAppBar bottomAppBar;

  @NonNull
  public final TextView date;

  /**
   * Typed as a WebView, so the article description is shown as web content; this field has no
   * setText.
   */
  @NonNull
  public final WebView description;

  @NonNull
  public final TextView name;

  @NonNull
  public final NestedScrollView placeDetailScroll;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final CollapsingToolbarLayout toolbarCollapsing;

  /**
   * Private, so instances come only from bind, after every argument has been checked against null.
   */
  private FragmentArticleDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout articleDetailAppBarLayout,
      @NonNull CoordinatorLayout articleDetailCoordinator,
      @NonNull ConstraintLayout articleDetailRootView,
      @NonNull LinearLayout articleDetailScrollInside,
      @NonNull FrameLayout articlePhotoPagerContainer, @NonNull BottomAppBar bottomAppBar,
      @NonNull TextView date, @NonNull WebView description, @NonNull TextView name,
      @NonNull NestedScrollView placeDetailScroll, @NonNull ProgressBar progress,
      @NonNull CollapsingToolbarLayout toolbarCollapsing) {
    this.rootView = rootView;
    this.articleDetailAppBarLayout = articleDetailAppBarLayout;
    this.articleDetailCoordinator = articleDetailCoordinator;
    this.articleDetailRootView = articleDetailRootView;
    this.articleDetailScrollInside = articleDetailScrollInside;
    this.articlePhotoPagerContainer = articlePhotoPagerContainer;
    this.bottomAppBar = bottomAppBar;
    this.date = date;
    this.description = description;
    this.name = name;
    this.placeDetailScroll = placeDetailScroll;
    this.progress = progress;
    this.toolbarCollapsing = toolbarCollapsing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArticleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArticleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater itself never attaches the view. A non-null parent is
    // still used to build the root's layout params, and attaching happens below only when asked.
    View root = inflater.inflate(R.layout.fragment_article_detail, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArticleDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each failed null check breaks out of this labeled block and skips the constructor, leaving
    // id on the lookup that failed. For example, if date is absent, id equals R.id.date when
    // control reaches the throw below.
    missingId: {
      id = R.id.article_detail_app_bar_layout;
      // findViewById is generic, so a view that exists under this id but has another class fails
      // with a ClassCastException here, not with the missing-view exception.
      AppBarLayout articleDetailAppBarLayout = rootView.findViewById(id);
      if (articleDetailAppBarLayout == null) {
        break missingId;
      }

      id = R.id.article_detail_coordinator;
      CoordinatorLayout articleDetailCoordinator = rootView.findViewById(id);
      if (articleDetailCoordinator == null) {
        break missingId;
      }

      // No lookup is needed here, because this entry is the root itself. A root of any other class
      // throws ClassCastException before the later lookups run.
      ConstraintLayout articleDetailRootView = (ConstraintLayout) rootView;

      id = R.id.article_detail_scroll_inside;
      LinearLayout articleDetailScrollInside = rootView.findViewById(id);
      if (articleDetailScrollInside == null) {
        break missingId;
      }

      id = R.id.article_photo_pager_container;
      FrameLayout articlePhotoPagerContainer = rootView.findViewById(id);
      if (articlePhotoPagerContainer == null) {
        break missingId;
      }

      id = R.id.bottom_app_bar;
      BottomAppBar bottomAppBar = rootView.findViewById(id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.description;
      WebView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.place_detail_scroll;
      NestedScrollView placeDetailScroll = rootView.findViewById(id);
      if (placeDetailScroll == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.toolbar_collapsing;
      CollapsingToolbarLayout toolbarCollapsing = rootView.findViewById(id);
      if (toolbarCollapsing == null) {
        break missingId;
      }

      // Reached only when all lookups found a view.
      return new FragmentArticleDetailBinding((ConstraintLayout) rootView,
          articleDetailAppBarLayout, articleDetailCoordinator, articleDetailRootView,
          articleDetailScrollInside, articlePhotoPagerContainer, bottomAppBar, date, description,
          name, placeDetailScroll, progress, toolbarCollapsing);
    }
    // Turns the failing id into its resource name, of the form package:id/entry, so the message
    // names the view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
