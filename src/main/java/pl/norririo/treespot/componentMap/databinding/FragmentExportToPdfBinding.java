/*
 * Holds typed references to the views of the fragment_export_to_pdf layout so callers reach them
 * as fields instead of repeating lookups. Either inflate overload builds the view tree and hands
 * its root to bind. bind finds eight child views by ID and throws at the first one that is absent.
 * The private constructor is called only from bind, so each field of a returned instance holds a
 * non-null view found under that same root.
 */
package pl.norririo.treespot.componentMap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.componentMap.R;
import pl.norririo.treespot.componentMap.cumulativeMapEngine.graph.ElevationChartView;

public final class FragmentExportToPdfBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed through getRoot; bind casts the view it receives to
   * ConstraintLayout, so a root of another class fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final ElevationChartView elevationChartView;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final ImageView mapImg;

  @NonNull
  public final CardView nameCard;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final AppCompatTextView tripDuration;

  @NonNull
  public final AppCompatTextView tripLength;

  private FragmentExportToPdfBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView appIcon, @NonNull ElevationChartView elevationChartView,
      @NonNull TextView itemName, @NonNull ImageView mapImg, @NonNull CardView nameCard,
      @NonNull MaterialButton saveButton, @NonNull AppCompatTextView tripDuration,
      @NonNull AppCompatTextView tripLength) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.elevationChartView = elevationChartView;
    this.itemName = itemName;
    this.mapImg = mapImg;
    this.nameCard = nameCard;
    this.saveButton = saveButton;
    this.tripDuration = tripDuration;
    this.tripLength = tripLength;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExportToPdfBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to resolve against and the
    // root is not attached, so the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExportToPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; false makes inflate return the new root rather
    // than the parent, and that root is the view bind must receive.
    View root = inflater.inflate(R.layout.fragment_export_to_pdf, parent, false);
    // Attaching is done by hand after inflation, so passing true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExportToPdfBinding bind(@NonNull View rootView) {
    // The first view that is not found ends the lookup and its ID is reported.
    int id;
    // id is set before each search, so a break leaves it naming the view that failed; with no
    // trip_length view, the first seven lookups pass and the message names R.id.trip_length.
    missingId: {
      id = R.id.app_icon;
      // findViewById checks the root and all its descendants; a found view of another class fails
      // this assignment with ClassCastException and never reaches the null check.
      ImageView appIcon = rootView.findViewById(id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.elevation_chart_view;
      ElevationChartView elevationChartView = rootView.findViewById(id);
      if (elevationChartView == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = rootView.findViewById(id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.map_img;
      ImageView mapImg = rootView.findViewById(id);
      if (mapImg == null) {
        break missingId;
      }

      id = R.id.name_card;
      CardView nameCard = rootView.findViewById(id);
      if (nameCard == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = rootView.findViewById(id);
      if (saveButton == null) {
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

      return new FragmentExportToPdfBinding((ConstraintLayout) rootView, appIcon,
          elevationChartView, itemName, mapImg, nameCard, saveButton, tripDuration, tripLength);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
