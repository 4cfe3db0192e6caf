/*
 * Wraps the inflated map-modifiers layout and gives typed access to its category list, two filter
 * views and two buttons. The inflate overloads create the view tree and hand it to bind. bind
 * looks up each of the five children by id, checks that it is present and casts it to its expected
 * class. Only after every lookup succeeds does bind build the immutable binding, and a missing
 * child instead raises an exception naming its id.
 */
package pl.norririo.treespot.parkSlaski.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.commonUi.ParamFilterView;
import pl.norririo.treespot.componentCategories.CategoryHierarchyList;
import pl.norririo.treespot.parkSlaski.R;

public final class FragmentMapModifiersBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot and cast to ConstraintLayout only at the final return of bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CategoryHierarchyList categoriesLayout;

  @NonNull
  public final ParamFilterView entranceParamLayout;

  @NonNull
  public final MaterialButton mapModifiersClearButton;

  @NonNull
  public final MaterialButton mapModifiersConfirm;

  @NonNull
  public final ParamFilterView timeToSpendParamLayout;

  private FragmentMapModifiersBinding(@NonNull ConstraintLayout rootView,
      @NonNull CategoryHierarchyList categoriesLayout,
      @NonNull ParamFilterView entranceParamLayout,
      @NonNull MaterialButton mapModifiersClearButton, @NonNull MaterialButton mapModifiersConfirm,
      @NonNull ParamFilterView timeToSpendParamLayout) {
    this.rootView = rootView;
    this.categoriesLayout = categoriesLayout;
    this.entranceParamLayout = entranceParamLayout;
    this.mapModifiersClearButton = mapModifiersClearButton;
    this.mapModifiersConfirm = mapModifiersConfirm;
    this.timeToSpendParamLayout = timeToSpendParamLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapModifiersBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapModifiersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view the inflated root; attaching happens below and needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_map_modifiers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapModifiersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // No cast happens before the lookups in this layout, so a root of the wrong type is detected
    // only after all five children are found.
    missingId: {
      id = R.id.categories_layout;
      // A view found under this id but of another class throws ClassCastException, not the
      // missing-view exception below.
      CategoryHierarchyList categoriesLayout = (CategoryHierarchyList) rootView.findViewById(id);
      if (categoriesLayout == null) {
        break missingId;
      }

      id = R.id.entrance_param_layout;
      ParamFilterView entranceParamLayout = (ParamFilterView) rootView.findViewById(id);
      if (entranceParamLayout == null) {
        break missingId;
      }

      // The lookups run in this order, so a layout missing both buttons reports
      // map_modifiers_clear_button.
      id = R.id.map_modifiers_clear_button;
      MaterialButton mapModifiersClearButton = (MaterialButton) rootView.findViewById(id);
      if (mapModifiersClearButton == null) {
        break missingId;
      }

      id = R.id.map_modifiers_confirm;
      MaterialButton mapModifiersConfirm = (MaterialButton) rootView.findViewById(id);
      if (mapModifiersConfirm == null) {
        break missingId;
      }

      id = R.id.time_to_spend_param_layout;
      ParamFilterView timeToSpendParamLayout = (ParamFilterView) rootView.findViewById(id);
      if (timeToSpendParamLayout == null) {
        break missingId;
      }

      return new FragmentMapModifiersBinding((ConstraintLayout) rootView, categoriesLayout,
          entranceParamLayout, mapModifiersClearButton, mapModifiersConfirm,
          timeToSpendParamLayout);
    }
    // id still holds the value assigned just before the failed lookup, which is how the message
    // names the right view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
