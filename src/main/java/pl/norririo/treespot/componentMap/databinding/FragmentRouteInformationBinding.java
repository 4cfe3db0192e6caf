/*
 * Maps the fragment_route_information layout onto 26 public typed fields plus the private
 * ConstraintLayout root returned by getRoot. The inflate overloads build the tree and pass its
 * root to bind. bind looks up each field's view by ID, in alphabetical order of the IDs, and
 * either constructs the binding with all of them or throws at the first miss. The constructor is
 * private and called only from bind, so no instance exists with a null field, and the fields
 * cannot be reassigned after construction.
 */
package pl.norririo.treespot.componentMap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.componentMap.R;
import pl.norririo.treespot.componentMap.cumulativeMapEngine.graph.ElevationChartView;

public final class FragmentRouteInformationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bike;

  @NonNull
  public final ConstraintLayout detailLayout;

  /**
   * Declared as plain View, so a view of any class carrying the divider2 ID satisfies the lookup.
   */
  @NonNull
  public final View divider2;

  @NonNull
  public final AppCompatTextView editRouteButton;

  @NonNull
  public final ElevationChartView elevationChartView;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final AppCompatTextView exportRouteButton;

  @NonNull
  public final AppCompatTextView gpxButton;

  @NonNull
  public final MaterialButton navigateButton;

  @NonNull
  public final MaterialButton rolls;

  /**
   * A Barrier is a ConstraintLayout helper view; bind finds and holds it like the other views, and
   * a layout without it fails bind just as a missing button would.
   */
  @NonNull
  public final Barrier routeButtonBarrier;

  @NonNull
  public final TextView routeDescription;

  @NonNull
  public final TextView routeName;

  @NonNull
  public final ImageView routePhoto;

  @NonNull
  public final ProgressBar routeProgress;

  @NonNull
  public final TextView routeTypeText;

  @NonNull
  public final AppCompatTextView saveRouteButton;

  @NonNull
  public final NestedScrollView scrollLayout;

  @NonNull
  public final AppCompatTextView shareRouteButton;

  /**
   * Like divider2, typed as plain View, so the lookup places no requirement on its class.
   */
  @NonNull
  public final View topBg;

  @NonNull
  public final AppCompatTextView tripAscent;

  @NonNull
  public final AppCompatTextView tripDescent;

  @NonNull
  public final ImageButton tripDetailButton;

  @NonNull
  public final AppCompatTextView tripDuration;

  @NonNull
  public final AppCompatTextView tripLength;

  @NonNull
  public final MaterialButton walk;

  private FragmentRouteInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton bike, @NonNull ConstraintLayout detailLayout,
      @NonNull View divider2, @NonNull AppCompatTextView editRouteButton,
      @NonNull ElevationChartView elevationChartView, @NonNull TextView errorText,
      @NonNull AppCompatTextView exportRouteButton, @NonNull AppCompatTextView gpxButton,
      @NonNull MaterialButton navigateButton, @NonNull MaterialButton rolls,
      @NonNull Barrier routeButtonBarrier, @NonNull TextView routeDescription,
      @NonNull TextView routeName, @NonNull ImageView routePhoto,
      @NonNull ProgressBar routeProgress, @NonNull TextView routeTypeText,
      @NonNull AppCompatTextView saveRouteButton, @NonNull NestedScrollView scrollLayout,
      @NonNull AppCompatTextView shareRouteButton, @NonNull View topBg,
      @NonNull AppCompatTextView tripAscent, @NonNull AppCompatTextView tripDescent,
      @NonNull ImageButton tripDetailButton, @NonNull AppCompatTextView tripDuration,
      @NonNull AppCompatTextView tripLength, @NonNull MaterialButton walk) {
    this.rootView = rootView;
    this.bike = bike;
    this.detailLayout = detailLayout;
    this.divider2 = divider2;
    this.editRouteButton = editRouteButton;
    this.elevationChartView = elevationChartView;
    this.errorText = errorText;
    this.exportRouteButton = exportRouteButton;
    this.gpxButton = gpxButton;
    this.navigateButton = navigateButton;
    this.rolls = rolls;
    this.routeButtonBarrier = routeButtonBarrier;
    this.routeDescription = routeDescription;
    this.routeName = routeName;
    this.routePhoto = routePhoto;
    this.routeProgress = routeProgress;
    this.routeTypeText = routeTypeText;
    this.saveRouteButton = saveRouteButton;
    this.scrollLayout = scrollLayout;
    this.shareRouteButton = shareRouteButton;
    this.topBg = topBg;
    this.tripAscent = tripAscent;
    this.tripDescent = tripDescent;
    this.tripDetailButton = tripDetailButton;
    this.tripDuration = tripDuration;
    this.tripLength = tripLength;
    this.walk = walk;
  }

  /**
   * Returns the same ConstraintLayout that bind received, narrowed from the View type that
   * ViewBinding declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is not attached and gets no container layout params; the caller
    // must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouteInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent here only lets the root's layout_ attributes resolve against it; false
    // keeps the return value the new root, which is what bind must search.
    View root = inflater.inflate(R.layout.fragment_route_information, parent, false);
    // Attachment is done by hand after inflation, so attachToParent true requires a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteInformationBinding bind(@NonNull View rootView) {
    // The first view that is not found ends the lookup and its ID is reported.
    int id;
    // With 26 lookups, the order decides which of several absent views is reported: if both
    // route_name and walk are missing, the search stops at route_name and walk is never checked.
    missingId: {
      id = R.id.bike;
      // The generic findViewById result is cast to MaterialButton on assignment, so a view of
      // another class under this ID throws ClassCastException rather than taking the missing-view
      // path.
      MaterialButton bike = rootView.findViewById(id);
      if (bike == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      ConstraintLayout detailLayout = rootView.findViewById(id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.edit_route_button;
      AppCompatTextView editRouteButton = rootView.findViewById(id);
      if (editRouteButton == null) {
        break missingId;
      }

      // The same ID name appears in the export layout's binding; each binding searches only under
      // its own root, so the two lookups do not see each other's views.
      id = R.id.elevation_chart_view;
      ElevationChartView elevationChartView = rootView.findViewById(id);
      if (elevationChartView == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.export_route_button;
      AppCompatTextView exportRouteButton = rootView.findViewById(id);
      if (exportRouteButton == null) {
        break missingId;
      }

      id = R.id.gpx_button;
      AppCompatTextView gpxButton = rootView.findViewById(id);
      if (gpxButton == null) {
        break missingId;
      }

      id = R.id.navigate_button;
      MaterialButton navigateButton = rootView.findViewById(id);
      if (navigateButton == null) {
        break missingId;
      }

      id = R.id.rolls;
      MaterialButton rolls = rootView.findViewById(id);
      if (rolls == null) {
        break missingId;
      }

      // Helper views are found by findViewById like any other view, so the barrier needs its own
      // ID in the layout.
      id = R.id.route_button_barrier;
      Barrier routeButtonBarrier = rootView.findViewById(id);
      if (routeButtonBarrier == null) {
        break missingId;
      }

      id = R.id.route_description;
      TextView routeDescription = rootView.findViewById(id);
      if (routeDescription == null) {
        break missingId;
      }

      id = R.id.route_name;
      TextView routeName = rootView.findViewById(id);
      if (routeName == null) {
        break missingId;
      }

      id = R.id.route_photo;
      ImageView routePhoto = rootView.findViewById(id);
      if (routePhoto == null) {
        break missingId;
      }

      id = R.id.route_progress;
      ProgressBar routeProgress = rootView.findViewById(id);
      if (routeProgress == null) {
        break missingId;
      }

      id = R.id.route_type_text;
      TextView routeTypeText = rootView.findViewById(id);
      if (routeTypeText == null) {
        break missingId;
      }

      id = R.id.save_route_button;
      AppCompatTextView saveRouteButton = rootView.findViewById(id);
      if (saveRouteButton == null) {
        break missingId;
      }

      id = R.id.scroll_layout;
      // findViewById walks the whole subtree, so how deeply a view is nested in the layout does
      // not affect any of these lookups.
      NestedScrollView scrollLayout = rootView.findViewById(id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.share_route_button;
      AppCompatTextView shareRouteButton = rootView.findViewById(id);
      if (shareRouteButton == null) {
        break missingId;
      }

      id = R.id.top_bg;
      View topBg = rootView.findViewById(id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.trip_ascent;
      AppCompatTextView tripAscent = rootView.findViewById(id);
      if (tripAscent == null) {
        break missingId;
      }

      id = R.id.trip_descent;
      AppCompatTextView tripDescent = rootView.findViewById(id);
      if (tripDescent == null) {
        break missingId;
      }

      id = R.id.trip_detail_button;
      ImageButton tripDetailButton = rootView.findViewById(id);
      if (tripDetailButton == null) {
        break missingId;
      }

      id = R.id.trip_duration;
      AppCompatTextView tripDuration = rootView.findViewById(id);
      if (tripDuration == null) {
        break missingId;
      }

      id = R.id.trip_length;
      AppCompatTextView tripLength = rootView.findViewById(id);
      if (tripLength == null) {
        break missingId;
      }

      id = R.id.walk;
      MaterialButton walk = rootView.findViewById(id);
      if (walk == null) {
        break missingId;
      }

      // The root is cast only here, after all 26 views were found, so a root of the wrong class
      // surfaces as ClassCastException rather than as the missing-view message.
      return new FragmentRouteInformationBinding((ConstraintLayout) rootView, bike, detailLayout,
          divider2, editRouteButton, elevationChartView, errorText, exportRouteButton, gpxButton,
          navigateButton, rolls, routeButtonBarrier, routeDescription, routeName, routePhoto,
          routeProgress, routeTypeText, saveRouteButton, scrollLayout, shareRouteButton, topBg,
          tripAscent, tripDescent, tripDetailButton, tripDuration, tripLength, walk);
    }
    // If only trip_descent is missing, the twenty lookups before it pass, id is left at
    // R.id.trip_descent, and the exception message ends with package:id/trip_descent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
