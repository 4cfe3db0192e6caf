/*
 * Wraps the place-detail layout and exposes its many children as typed fields, from the app-bar
 * parts and scroll content to the lists, the share and favourites controls and three included
 * sub-layouts. Both inflate overloads end in bind, which walks a fixed list of ids and breaks out
 * at the first one not found. A missing id becomes a NullPointerException naming that resource.
 * Included layouts are handed to their own bind methods, so their required children are checked in
 * the same pass. The finished binding keeps only references set once in the private constructor.
 */
package pl.norririo.treespot.parkSlaski.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

import pl.norririo.treespot.commonAudio.AudioLayout;
import pl.norririo.treespot.componentFavourites.ui.FavouritesView;
import pl.norririo.treespot.guideCommon.event.list.EventList;
import pl.norririo.treespot.guideCommon.trip.list.TripList;
import pl.norririo.treespot.parkSlaski.R;

public final class FragmentPlaceDetailBinding implements ViewBinding {
  /**
   * The same object as placeDetailRootView; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AudioLayout audioLayout;

  @NonNull
  public final BottomAppBar bottomAppBar;

  /**
   * detailOpenSchedule, titleLayout and viewPlaceDetailInfo hold nested bindings, not views, each
   * built from the included layout found under its id.
   */
  @NonNull
  public final ViewOpenScheduleBinding detailOpenSchedule;

  @NonNull
  public final EventList eventsInPlace;

  @NonNull
  public final TextView eventsInPlaceLabel;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView placeDescription;

  @NonNull
  public final AppBarLayout placeDetailAppBarLayout;

  @NonNull
  public final CoordinatorLayout placeDetailCoordinator;

  /**
   * Not looked up by id; bind fills it with the root itself, so it always equals getRoot.
   */
  @NonNull
  public final ConstraintLayout placeDetailRootView;

  @NonNull
  public final NestedScrollView placeDetailScroll;

  @NonNull
  public final LinearLayout placeDetailScrollInside;

  @NonNull
  public final FavouritesView placeFavouritesButton;

  @NonNull
  public final FrameLayout placePhotoPagerContainer;

  @NonNull
  public final ImageView placeShare;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TripList relatedRoutes;

  @NonNull
  public final TextView relatedRoutesLabel;

  @NonNull
  public final LayoutPlaceDetailNameBinding titleLayout;

  @NonNull
  public final CollapsingToolbarLayout toolbarCollapsing;

  @NonNull
  public final ViewPlaceDetailInfoBinding viewPlaceDetailInfo;

  private FragmentPlaceDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AudioLayout audioLayout, @NonNull BottomAppBar bottomAppBar,
      @NonNull ViewOpenScheduleBinding detailOpenSchedule, @NonNull EventList eventsInPlace,
      @NonNull TextView eventsInPlaceLabel, @NonNull LinearLayout infoLayout,
      @NonNull TextView placeDescription, @NonNull AppBarLayout placeDetailAppBarLayout,
      @NonNull CoordinatorLayout placeDetailCoordinator,
      @NonNull ConstraintLayout placeDetailRootView, @NonNull NestedScrollView placeDetailScroll,
      @NonNull LinearLayout placeDetailScrollInside, @NonNull FavouritesView placeFavouritesButton,
      @NonNull FrameLayout placePhotoPagerContainer, @NonNull ImageView placeShare,
      @NonNull ProgressBar progress, @NonNull TripList relatedRoutes,
      @NonNull TextView relatedRoutesLabel, @NonNull LayoutPlaceDetailNameBinding titleLayout,
      @NonNull CollapsingToolbarLayout toolbarCollapsing,
      @NonNull ViewPlaceDetailInfoBinding viewPlaceDetailInfo) {
    this.rootView = rootView;
    this.audioLayout = audioLayout;
    this.bottomAppBar = bottomAppBar;
    this.detailOpenSchedule = detailOpenSchedule;
    this.eventsInPlace = eventsInPlace;
    this.eventsInPlaceLabel = eventsInPlaceLabel;
    this.infoLayout = infoLayout;
    this.placeDescription = placeDescription;
    this.placeDetailAppBarLayout = placeDetailAppBarLayout;
    this.placeDetailCoordinator = placeDetailCoordinator;
    this.placeDetailRootView = placeDetailRootView;
    this.placeDetailScroll = placeDetailScroll;
    this.placeDetailScrollInside = placeDetailScrollInside;
    this.placeFavouritesButton = placeFavouritesButton;
    this.placePhotoPagerContainer = placePhotoPagerContainer;
    this.placeShare = placeShare;
    this.progress = progress;
    this.relatedRoutes = relatedRoutes;
    this.relatedRoutesLabel = relatedRoutesLabel;
    this.titleLayout = titleLayout;
    this.toolbarCollapsing = toolbarCollapsing;
    this.viewPlaceDetailInfo = viewPlaceDetailInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so that it returns the inflated root; attaching is done by
    // addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_place_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaceDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is updated before each lookup, so after a break it names the first view missing in this
      // order.
      id = R.id.audio_layout;
      // Each cast means a view under this id with another class throws ClassCastException rather
      // than the missing-view exception.
      AudioLayout audioLayout = (AudioLayout) rootView.findViewById(id);
      if (audioLayout == null) {
        break missingId;
      }

      id = R.id.bottom_app_bar;
      BottomAppBar bottomAppBar = (BottomAppBar) rootView.findViewById(id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.detail_open_schedule;
      View detailOpenSchedule = rootView.findViewById(id);
      if (detailOpenSchedule == null) {
        break missingId;
      }
      // A child missing inside the schedule layout throws from ViewOpenScheduleBinding.bind,
      // naming that inner id.
      ViewOpenScheduleBinding binding_detailOpenSchedule = ViewOpenScheduleBinding.bind(detailOpenSchedule);

      id = R.id.events_in_place;
      EventList eventsInPlace = (EventList) rootView.findViewById(id);
      if (eventsInPlace == null) {
        break missingId;
      }

      id = R.id.events_in_place_label;
      TextView eventsInPlaceLabel = (TextView) rootView.findViewById(id);
      if (eventsInPlaceLabel == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = (LinearLayout) rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.place_description;
      TextView placeDescription = (TextView) rootView.findViewById(id);
      if (placeDescription == null) {
        break missingId;
      }

      id = R.id.place_detail_app_bar_layout;
      AppBarLayout placeDetailAppBarLayout = (AppBarLayout) rootView.findViewById(id);
      if (placeDetailAppBarLayout == null) {
        break missingId;
      }

      id = R.id.place_detail_coordinator;
      CoordinatorLayout placeDetailCoordinator = (CoordinatorLayout) rootView.findViewById(id);
      if (placeDetailCoordinator == null) {
        break missingId;
      }

      // This cast runs only after the first eight lookups succeed, so a non-ConstraintLayout root
      // fails here, but a missing earlier child is reported first.
      ConstraintLayout placeDetailRootView = (ConstraintLayout) rootView;

      id = R.id.place_detail_scroll;
      NestedScrollView placeDetailScroll = (NestedScrollView) rootView.findViewById(id);
      if (placeDetailScroll == null) {
        break missingId;
      }

      id = R.id.place_detail_scroll_inside;
      LinearLayout placeDetailScrollInside = (LinearLayout) rootView.findViewById(id);
      if (placeDetailScrollInside == null) {
        break missingId;
      }

      id = R.id.place_favourites_button;
      FavouritesView placeFavouritesButton = (FavouritesView) rootView.findViewById(id);
      if (placeFavouritesButton == null) {
        break missingId;
      }

      id = R.id.place_photo_pager_container;
      FrameLayout placePhotoPagerContainer = (FrameLayout) rootView.findViewById(id);
      if (placePhotoPagerContainer == null) {
        break missingId;
      }

      id = R.id.place_share;
      ImageView placeShare = (ImageView) rootView.findViewById(id);
      if (placeShare == null) {
        break missingId;
      }

      // Shares its id name with the panorama-detail layout, but the lookup is limited to this
      // root's tree, so the two do not clash.
      id = R.id.progress;
      ProgressBar progress = (ProgressBar) rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // The id name is camel case, unlike the others; it must be written exactly so to match the
      // layout.
      id = R.id.relatedRoutes;
      TripList relatedRoutes = (TripList) rootView.findViewById(id);
      if (relatedRoutes == null) {
        break missingId;
      }

      id = R.id.related_routes_label;
      TextView relatedRoutesLabel = (TextView) rootView.findViewById(id);
      if (relatedRoutesLabel == null) {
        break missingId;
      }

      id = R.id.title_layout;
      View titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }
      // Binding the title layout checks its own required children before the remaining outer
      // lookups run.
      LayoutPlaceDetailNameBinding binding_titleLayout = LayoutPlaceDetailNameBinding.bind(titleLayout);

      id = R.id.toolbar_collapsing;
      CollapsingToolbarLayout toolbarCollapsing = (CollapsingToolbarLayout) rootView.findViewById(id);
      if (toolbarCollapsing == null) {
        break missingId;
      }

      id = R.id.view_place_detail_info;
      View viewPlaceDetailInfo = rootView.findViewById(id);
      if (viewPlaceDetailInfo == null) {
        break missingId;
      }
      // This is the last lookup, so a failure in the info sub-layout appears only after every
      // earlier child was found.
      ViewPlaceDetailInfoBinding binding_viewPlaceDetailInfo = ViewPlaceDetailInfoBinding.bind(viewPlaceDetailInfo);

      // Reached only when no lookup broke out; the root appears twice, as rootView and as
      // placeDetailRootView.
      return new FragmentPlaceDetailBinding((ConstraintLayout) rootView, audioLayout, bottomAppBar,
          binding_detailOpenSchedule, eventsInPlace, eventsInPlaceLabel, infoLayout,
          placeDescription, placeDetailAppBarLayout, placeDetailCoordinator, placeDetailRootView,
          placeDetailScroll, placeDetailScrollInside, placeFavouritesButton, placePhotoPagerContainer,
          placeShare, progress, relatedRoutes, relatedRoutesLabel, binding_titleLayout,
          toolbarCollapsing, binding_viewPlaceDetailInfo);
    }
    // getResourceName turns the stored int into a package:type/entry string so the message shows
    // which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
