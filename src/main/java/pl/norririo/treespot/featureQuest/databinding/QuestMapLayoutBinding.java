/*
 * Binds the quest_map_layout layout, keeping typed references to its bottom panel, location
 * button, two image buttons and map view under a ConstraintLayout root. Callers inflate through
 * inflate, which forwards the new root to bind, or they call bind on an existing root. bind looks
 * the five views up in a fixed order and builds the binding only if every one is found. The first
 * missing one is named in a NullPointerException.
 */
package pl.norririo.treespot.featureQuest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import library.admistad.pl.map_library.ControlledMapView.ControlledMapView;

import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationButton;
import pl.norririo.treespot.featureQuest.R;

public final class QuestMapLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bottomPanel;

  @NonNull
  public final UserLocationButton locationButton;

  @NonNull
  public final ImageButton mapHintButton;

  @NonNull
  public final ImageButton mapLayerButton;

  @NonNull
  public final ControlledMapView mapView;

  private QuestMapLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bottomPanel, @NonNull UserLocationButton locationButton,
      @NonNull ImageButton mapHintButton, @NonNull ImageButton mapLayerButton,
      @NonNull ControlledMapView mapView) {
    this.rootView = rootView;
    this.bottomPanel = bottomPanel;
    this.locationButton = locationButton;
    this.mapHintButton = mapHintButton;
    this.mapLayerButton = mapLayerButton;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestMapLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestMapLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; parent only provides layout params. When
    // attachToParent is true the root is added below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.quest_map_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestMapLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Lookups run bottom_panel, location_button, map_hint_button, map_layer_button, map_view. A
    // null result breaks here with id unchanged, so if map_hint_button and map_view are both
    // absent, the message names map_hint_button.
    missingId: {
      id = R.id.bottom_panel;
      FrameLayout bottomPanel = rootView.findViewById(id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.location_button;
      UserLocationButton locationButton = rootView.findViewById(id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.map_hint_button;
      ImageButton mapHintButton = rootView.findViewById(id);
      if (mapHintButton == null) {
        break missingId;
      }

      id = R.id.map_layer_button;
      ImageButton mapLayerButton = rootView.findViewById(id);
      if (mapLayerButton == null) {
        break missingId;
      }

      id = R.id.map_view;
      ControlledMapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the root is not a ConstraintLayout.
      return new QuestMapLayoutBinding((ConstraintLayout) rootView, bottomPanel, locationButton,
          mapHintButton, mapLayerButton, mapView);
    }
    // The numeric id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
