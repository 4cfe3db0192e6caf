/*
 * Binds the fragment_trip_content layout, whose root is a NestedScrollView holding panels, labels,
 * a place list, a photo container and an included name section. inflate passes the inflated root
 * to bind. bind resolves each child by ID, and for the included section it stores a nested
 * LayoutTripDetailNameBinding rather than a plain View. The instance is built only when every
 * lookup succeeds; otherwise a NullPointerException names the first missing resource ID.
 */
package pl.norririo.treespot.parkSlaski.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.guideCommon.place.list.PlaceList;
import pl.norririo.treespot.parkSlaski.R;

public final class FragmentTripContentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView itemDescriptionWebView;

  /**
   * Not looked up by ID: bind assigns the root view itself, so this field and rootView hold the
   * same NestedScrollView.
   */
  @NonNull
  public final NestedScrollView itemDetailScrollPanel;

  /**
   * Holds the binding for the included name section rather than its View. Callers reach the
   * section's own views through it.
   */
  @NonNull
  public final LayoutTripDetailNameBinding nameLayout;

  @NonNull
  public final TextView sendRating;

  @NonNull
  public final LinearLayout tripPanel;

  @NonNull
  public final FrameLayout tripPhotoPagerContainer;

  @NonNull
  public final TextView tripPicturesLabel;

  @NonNull
  public final TextView tripPlacesLabel;

  @NonNull
  public final PlaceList tripPlacesLabelRecyclerView;

  private FragmentTripContentBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout infoLayout, @NonNull TextView itemDescriptionWebView,
      @NonNull NestedScrollView itemDetailScrollPanel, @NonNull LayoutTripDetailNameBinding nameLayout,
      @NonNull TextView sendRating, @NonNull LinearLayout tripPanel,
      @NonNull FrameLayout tripPhotoPagerContainer, @NonNull TextView tripPicturesLabel,
      @NonNull TextView tripPlacesLabel, @NonNull PlaceList tripPlacesLabelRecyclerView) {
    this.rootView = rootView;
    this.infoLayout = infoLayout;
    this.itemDescriptionWebView = itemDescriptionWebView;
    this.itemDetailScrollPanel = itemDetailScrollPanel;
    this.nameLayout = nameLayout;
    this.sendRating = sendRating;
    this.tripPanel = tripPanel;
    this.tripPhotoPagerContainer = tripPhotoPagerContainer;
    this.tripPicturesLabel = tripPicturesLabel;
    this.tripPlacesLabel = tripPlacesLabel;
    this.tripPlacesLabelRecyclerView = tripPlacesLabelRecyclerView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripContentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false returns a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches with addView, so the root returned is the layout's root
    // rather than parent.
    View root = inflater.inflate(R.layout.fragment_trip_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripContentBinding bind(@NonNull View rootView) {
    // Updated before each lookup that can fail. It is left unchanged for the root cast, which has
    // no ID to report.
    int id;
    missingId: {
      id = R.id.info_layout;
      LinearLayout infoLayout = rootView.findViewById(R.id.info_layout);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.item_description_web_view;
      TextView itemDescriptionWebView = rootView.findViewById(R.id.item_description_web_view);
      if (itemDescriptionWebView == null) {
        break missingId;
      }

      // The root is reused directly, so no lookup or null check is needed, and the cast throws
      // ClassCastException if the root is not a NestedScrollView.
      NestedScrollView itemDetailScrollPanel = (NestedScrollView) rootView;

      id = R.id.name_layout;
      // Only the include's container view is checked here. Its inner views are resolved afterwards
      // by LayoutTripDetailNameBinding.bind.
      View nameLayout = rootView.findViewById(R.id.name_layout);
      if (nameLayout == null) {
        break missingId;
      }
      // Runs only after the container was found. The nested binding replaces the raw View in the
      // constructor call.
      LayoutTripDetailNameBinding binding_nameLayout = LayoutTripDetailNameBinding.bind(nameLayout);

      id = R.id.send_rating;
      TextView sendRating = rootView.findViewById(R.id.send_rating);
      if (sendRating == null) {
        break missingId;
      }

      id = R.id.trip_panel;
      LinearLayout tripPanel = rootView.findViewById(R.id.trip_panel);
      if (tripPanel == null) {
        break missingId;
      }

      id = R.id.trip_photo_pager_container;
      FrameLayout tripPhotoPagerContainer = rootView.findViewById(R.id.trip_photo_pager_container);
      if (tripPhotoPagerContainer == null) {
        break missingId;
      }

      id = R.id.trip_pictures_label;
      TextView tripPicturesLabel = rootView.findViewById(R.id.trip_pictures_label);
      if (tripPicturesLabel == null) {
        break missingId;
      }

      id = R.id.trip_places_label;
      TextView tripPlacesLabel = rootView.findViewById(R.id.trip_places_label);
      if (tripPlacesLabel == null) {
        break missingId;
      }

      id = R.id.trip_places_label_recycler_view;
      // This is the last lookup. Passing it means all nine ID-based views exist, and construction
      // follows.
      PlaceList tripPlacesLabelRecyclerView = rootView.findViewById(R.id.trip_places_label_recycler_view);
      if (tripPlacesLabelRecyclerView == null) {
        break missingId;
      }

      // rootView is passed twice in effect: once as the root and once, already cast, as
      // itemDetailScrollPanel.
      return new FragmentTripContentBinding((NestedScrollView) rootView, infoLayout,
          itemDescriptionWebView, itemDetailScrollPanel, binding_nameLayout, sendRating, tripPanel,
          tripPhotoPagerContainer, tripPicturesLabel, tripPlacesLabel,
          tripPlacesLabelRecyclerView);
    }
    // Reached after any failed lookup. The message names the first ID, in lookup order, that had
    // no view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
