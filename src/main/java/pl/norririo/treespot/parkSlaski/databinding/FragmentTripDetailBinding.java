/*
 * Binds the fragment_trip_detail layout: a CoordinatorLayout root with thirteen children,
 * including a bottom bar, content and navigation containers, several image buttons, a location
 * button, a favourites view and a list of points. Both inflate overloads inflate the layout and
 * pass the root to bind. bind resolves each child by ID in a fixed order, including one ID taken
 * from the guideUi module's R class. The binding is constructed only if all lookups succeed. The
 * first missing view ends the search with a NullPointerException naming its resource ID.
 */
package pl.norririo.treespot.parkSlaski.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomappbar.BottomAppBar;

import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton;
import pl.norririo.treespot.componentFavourites.ui.FavouritesView;
import pl.norririo.treespot.guideCommon.place.list.PlaceList;
import pl.norririo.treespot.parkSlaski.R;

public final class FragmentTripDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomAppBar bottomAppBar;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView fullScreenButton;

  @NonNull
  public final FrameLayout navigationLayout;

  @NonNull
  public final FrameLayout sliding;

  @NonNull
  public final LinearLayout tripDetailButtonLayout;

  @NonNull
  public final ImageView tripDetailLayersButton;

  @NonNull
  public final UserLocationButton tripDetailLocationButton;

  @NonNull
  public final ImageView tripDetailPlacesCloseButton;

  @NonNull
  public final ImageView tripDetailPoiButton;

  @NonNull
  public final CoordinatorLayout tripDetailRoot;

  @NonNull
  public final FavouritesView tripFavouritesView;

  @NonNull
  public final PlaceList tripPoisRecyclerView;

  private FragmentTripDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomAppBar bottomAppBar, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView fullScreenButton, @NonNull FrameLayout navigationLayout,
      @NonNull FrameLayout sliding, @NonNull LinearLayout tripDetailButtonLayout,
      @NonNull ImageView tripDetailLayersButton, @NonNull UserLocationButton tripDetailLocationButton,
      @NonNull ImageView tripDetailPlacesCloseButton, @NonNull ImageView tripDetailPoiButton,
      @NonNull CoordinatorLayout tripDetailRoot, @NonNull FavouritesView tripFavouritesView,
      @NonNull PlaceList tripPoisRecyclerView) {
    this.rootView = rootView;
    this.bottomAppBar = bottomAppBar;
    this.contentLayout = contentLayout;
    this.fullScreenButton = fullScreenButton;
    this.navigationLayout = navigationLayout;
    this.sliding = sliding;
    this.tripDetailButtonLayout = tripDetailButtonLayout;
    this.tripDetailLayersButton = tripDetailLayersButton;
    this.tripDetailLocationButton = tripDetailLocationButton;
    this.tripDetailPlacesCloseButton = tripDetailPlacesCloseButton;
    this.tripDetailPoiButton = tripDetailPoiButton;
    this.tripDetailRoot = tripDetailRoot;
    this.tripFavouritesView = tripFavouritesView;
    this.tripPoisRecyclerView = tripPoisRecyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the inflated root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps the inflater from attaching and attaches through addView, so the returned root is the
    // layout's root and not parent.
    View root = inflater.inflate(R.layout.fragment_trip_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripDetailBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. After a break it identifies the absent view,
    // whichever module's R class supplied it.
    int id;
    // The thirteen lookups run in the order declared. If more than one view is absent, only the
    // first in this order is reported. For example, if content_layout and sliding are both absent,
    // the exception names content_layout.
    missingId: {
      id = R.id.bottom_app_bar;
      BottomAppBar bottomAppBar = rootView.findViewById(R.id.bottom_app_bar);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = rootView.findViewById(R.id.content_layout);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.full_screen_button;
      ImageView fullScreenButton = rootView.findViewById(R.id.full_screen_button);
      if (fullScreenButton == null) {
        break missingId;
      }

      id = R.id.navigation_layout;
      FrameLayout navigationLayout = rootView.findViewById(R.id.navigation_layout);
      if (navigationLayout == null) {
        break missingId;
      }

      id = pl.norririo.treespot.guideUi.R.id.sliding;
      // Uses the guideUi module's ID. getResourceName still resolves it in the failure path,
      // because the resources come from the view's context.
      FrameLayout sliding = rootView.findViewById(pl.norririo.treespot.guideUi.R.id.sliding);
      if (sliding == null) {
        break missingId;
      }

      id = R.id.trip_detail_button_layout;
      LinearLayout tripDetailButtonLayout = rootView.findViewById(R.id.trip_detail_button_layout);
      if (tripDetailButtonLayout == null) {
        break missingId;
      }

      id = R.id.trip_detail_layers_button;
      ImageView tripDetailLayersButton = rootView.findViewById(R.id.trip_detail_layers_button);
      if (tripDetailLayersButton == null) {
        break missingId;
      }

      id = R.id.trip_detail_location_button;
      UserLocationButton tripDetailLocationButton = rootView.findViewById(R.id.trip_detail_location_button);
      if (tripDetailLocationButton == null) {
        break missingId;
      }

      id = R.id.trip_detail_places_close_button;
      ImageView tripDetailPlacesCloseButton = rootView.findViewById(R.id.trip_detail_places_close_button);
      if (tripDetailPlacesCloseButton == null) {
        break missingId;
      }

      id = R.id.trip_detail_poi_button;
      ImageView tripDetailPoiButton = rootView.findViewById(R.id.trip_detail_poi_button);
      if (tripDetailPoiButton == null) {
        break missingId;
      }

      id = R.id.trip_detail_root;
      // View.findViewById also tests the view it is called on, so this succeeds whether
      // trip_detail_root is the root itself or a descendant.
      CoordinatorLayout tripDetailRoot = rootView.findViewById(R.id.trip_detail_root);
      if (tripDetailRoot == null) {
        break missingId;
      }

      id = R.id.trip_favourites_view;
      FavouritesView tripFavouritesView = rootView.findViewById(R.id.trip_favourites_view);
      if (tripFavouritesView == null) {
        break missingId;
      }

      id = R.id.trip_pois_recycler_view;
      PlaceList tripPoisRecyclerView = rootView.findViewById(R.id.trip_pois_recycler_view);
      if (tripPoisRecyclerView == null) {
        break missingId;
      }

      // The cast requires a CoordinatorLayout root; any other root type throws ClassCastException.
      return new FragmentTripDetailBinding((CoordinatorLayout) rootView, bottomAppBar, contentLayout,
          fullScreenButton, navigationLayout, sliding, tripDetailButtonLayout,
          tripDetailLayersButton, tripDetailLocationButton, tripDetailPlacesCloseButton,
          tripDetailPoiButton, tripDetailRoot, tripFavouritesView, tripPoisRecyclerView);
    }
    // Only reached when a lookup returned null. It turns that numeric ID into its resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
