/*
 * Binds the cumulative map screen to typed fields: a CoordinatorLayout root containing the map
 * view, a ConstraintLayout and several buttons. inflate creates the tree and passes it to bind,
 * which resolves five children by id, reuses the root for mapRoot and passes everything to the
 * private constructor. Any absent child stops bind with an exception that names it.
 */
package pl.norririo.treespot.componentMap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import library.admistad.pl.map_library.ControlledMapView.ControlledMapView;

import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton;
import pl.norririo.treespot.componentMap.R;

/**
 * All six public fields are non-null once an instance exists, and each refers into the same view
 * tree as getRoot.
 */
public final class FragmentCumulativeMapBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageButton filterPoiButton;

  @NonNull
  public final UserLocationButton locationButton;

  @NonNull
  public final ImageButton mapLayerButton;

  /**
   * Filled with the root view itself rather than by lookup, so mapRoot and getRoot return the same
   * CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout mapRoot;

  @NonNull
  public final ControlledMapView mapView;

  private FragmentCumulativeMapBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageButton filterPoiButton,
      @NonNull UserLocationButton locationButton, @NonNull ImageButton mapLayerButton,
      @NonNull CoordinatorLayout mapRoot, @NonNull ControlledMapView mapView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.filterPoiButton = filterPoiButton;
    this.locationButton = locationButton;
    this.mapLayerButton = mapLayerButton;
    this.mapRoot = mapRoot;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCumulativeMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCumulativeMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is this layout's CoordinatorLayout and not parent.
    // Adding to the parent follows by hand and requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_cumulative_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCumulativeMapBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set, for the error message.
    int id;
    missingId: {
      // Lookups run in the order constraintLayout, filter_poi_button, location_button,
      // map_layer_button, map_view, with the root cast placed between the last two. A root that is
      // not a CoordinatorLayout therefore throws ClassCastException after four lookups and before
      // map_view is tried.
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.filter_poi_button;
      ImageButton filterPoiButton = rootView.findViewById(id);
      if (filterPoiButton == null) {
        break missingId;
      }

      id = R.id.location_button;
      UserLocationButton locationButton = rootView.findViewById(id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.map_layer_button;
      ImageButton mapLayerButton = rootView.findViewById(id);
      if (mapLayerButton == null) {
        break missingId;
      }

      CoordinatorLayout mapRoot = (CoordinatorLayout) rootView;

      id = R.id.map_view;
      ControlledMapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      // Reached only when all five lookups have succeeded; the root appears twice, as rootView and
      // as mapRoot.
      return new FragmentCumulativeMapBinding((CoordinatorLayout) rootView, constraintLayout,
          filterPoiButton, locationButton, mapLayerButton, mapRoot, mapView);
    }
    // If map_view alone were missing, id would still equal R.id.map_view here, and the message
    // would end with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
