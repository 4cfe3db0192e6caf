/*
 * Turns the trip modifiers layout into one object with typed references to its time-to-spend
 * filter, category list, duration and range pickers with their labels, sort group, and clear and
 * confirm buttons. inflate builds the tree from R.layout.fragment_trip_modifiers and passes the
 * root to bind, which can also be called on a root inflated elsewhere. Lookups run in alphabetical
 * id order and end at the first id not found. A layout change that drops or renames any of the ten
 * ids therefore makes binding throw at once.
 */
package pl.norririo.treespot.parkSlaski.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.commonUi.ParamFilterView;
import pl.norririo.treespot.commonUi.checkableText.CheckableTextGroup;
import pl.norririo.treespot.componentCategories.CategoryHierarchyList;
import pl.norririo.treespot.guideUi.trip.tripDistancePicker.ProgressRangePicker;
import pl.norririo.treespot.parkSlaski.R;

public final class FragmentTripModifiersBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot; it is the same view bind searched,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ParamFilterView timeToSpendParamLayout;

  @NonNull
  public final CategoryHierarchyList tripCategoriesLayout;

  /**
   * tripDurationPicker and tripRangePicker share the ProgressRangePicker type but are distinct
   * views found under separate ids.
   */
  @NonNull
  public final ProgressRangePicker tripDurationPicker;

  @NonNull
  public final TextView tripDurationPickerLabel;

  @NonNull
  public final TextView tripModifiersCategoriesLabel;

  @NonNull
  public final MaterialButton tripModifiersClearButton;

  @NonNull
  public final MaterialButton tripModifiersConfirm;

  @NonNull
  public final CheckableTextGroup tripModifiersSortLayout;

  @NonNull
  public final ProgressRangePicker tripRangePicker;

  @NonNull
  public final TextView tripRangePickerLabel;

  private FragmentTripModifiersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ParamFilterView timeToSpendParamLayout,
      @NonNull CategoryHierarchyList tripCategoriesLayout,
      @NonNull ProgressRangePicker tripDurationPicker, @NonNull TextView tripDurationPickerLabel,
      @NonNull TextView tripModifiersCategoriesLabel,
      @NonNull MaterialButton tripModifiersClearButton,
      @NonNull MaterialButton tripModifiersConfirm,
      @NonNull CheckableTextGroup tripModifiersSortLayout,
      @NonNull ProgressRangePicker tripRangePicker, @NonNull TextView tripRangePickerLabel) {
    this.rootView = rootView;
    this.timeToSpendParamLayout = timeToSpendParamLayout;
    this.tripCategoriesLayout = tripCategoriesLayout;
    this.tripDurationPicker = tripDurationPicker;
    this.tripDurationPickerLabel = tripDurationPickerLabel;
    this.tripModifiersCategoriesLabel = tripModifiersCategoriesLabel;
    this.tripModifiersClearButton = tripModifiersClearButton;
    this.tripModifiersConfirm = tripModifiersConfirm;
    this.tripModifiersSortLayout = tripModifiersSortLayout;
    this.tripRangePicker = tripRangePicker;
    this.tripRangePickerLabel = tripRangePickerLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripModifiersBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null and false, so the result has no parent and its root gets no layout params from a
    // container until one is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripModifiersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; it is done below by addView, which needs a non-null
    // parent whenever attachToParent is true, or a NullPointerException follows.
    View root = inflater.inflate(R.layout.fragment_trip_modifiers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripModifiersBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single exit: each failed lookup breaks out with id naming the
    // missing view, and only full success reaches the return inside.
    missingId: {
      id = R.id.time_to_spend_param_layout;
      ParamFilterView timeToSpendParamLayout = rootView.findViewById(id);
      if (timeToSpendParamLayout == null) {
        break missingId;
      }

      id = R.id.trip_categories_layout;
      CategoryHierarchyList tripCategoriesLayout = rootView.findViewById(id);
      if (tripCategoriesLayout == null) {
        break missingId;
      }

      id = R.id.trip_duration_picker;
      ProgressRangePicker tripDurationPicker = rootView.findViewById(id);
      if (tripDurationPicker == null) {
        break missingId;
      }

      id = R.id.trip_duration_picker_label;
      TextView tripDurationPickerLabel = rootView.findViewById(id);
      if (tripDurationPickerLabel == null) {
        break missingId;
      }

      id = R.id.trip_modifiers_categories_label;
      TextView tripModifiersCategoriesLabel = rootView.findViewById(id);
      if (tripModifiersCategoriesLabel == null) {
        break missingId;
      }

      id = R.id.trip_modifiers_clear_button;
      MaterialButton tripModifiersClearButton = rootView.findViewById(id);
      if (tripModifiersClearButton == null) {
        break missingId;
      }

      id = R.id.trip_modifiers_confirm;
      MaterialButton tripModifiersConfirm = rootView.findViewById(id);
      if (tripModifiersConfirm == null) {
        break missingId;
      }

      id = R.id.trip_modifiers_sort_layout;
      CheckableTextGroup tripModifiersSortLayout = rootView.findViewById(id);
      if (tripModifiersSortLayout == null) {
        break missingId;
      }

      id = R.id.trip_range_picker;
      ProgressRangePicker tripRangePicker = rootView.findViewById(id);
      if (tripRangePicker == null) {
        break missingId;
      }

      id = R.id.trip_range_picker_label;
      TextView tripRangePickerLabel = rootView.findViewById(id);
      if (tripRangePickerLabel == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the root must be a ConstraintLayout
      // or this cast throws ClassCastException.
      return new FragmentTripModifiersBinding((ConstraintLayout) rootView, timeToSpendParamLayout,
          tripCategoriesLayout, tripDurationPicker, tripDurationPickerLabel,
          tripModifiersCategoriesLabel, tripModifiersClearButton, tripModifiersConfirm,
          tripModifiersSortLayout, tripRangePicker, tripRangePickerLabel);
    }
    // Example: if trip_modifiers_confirm is missing, the six lookups before it succeed, the
    // seventh breaks, and the message names that id via getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
