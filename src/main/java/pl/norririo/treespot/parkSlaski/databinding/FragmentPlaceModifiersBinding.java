/*
 * Binds the fragment_place_modifiers layout: a ConstraintLayout root plus six child views, among
 * them a category list, two parameter filters, a sort group and two buttons. The inflate overloads
 * produce a detached or explicitly attached root and pass it to bind. bind resolves the children
 * in a fixed order and builds the binding only when all six exist. Otherwise it throws a
 * NullPointerException naming the first ID that was not found.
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
import pl.norririo.treespot.commonUi.checkableText.CheckableTextGroup;
import pl.norririo.treespot.componentCategories.CategoryHierarchyList;
import pl.norririo.treespot.parkSlaski.R;

public final class FragmentPlaceModifiersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CategoryHierarchyList categoriesLayout;

  @NonNull
  public final ParamFilterView entranceParamLayout;

  @NonNull
  public final MaterialButton modifiersConfirm;

  @NonNull
  public final MaterialButton placeModifiersClearButton;

  @NonNull
  public final CheckableTextGroup placeModifiersSortLayout;

  @NonNull
  public final ParamFilterView timeToSpendParamLayout;

  private FragmentPlaceModifiersBinding(@NonNull ConstraintLayout rootView,
      @NonNull CategoryHierarchyList categoriesLayout,
      @NonNull ParamFilterView entranceParamLayout, @NonNull MaterialButton modifiersConfirm,
      @NonNull MaterialButton placeModifiersClearButton,
      @NonNull CheckableTextGroup placeModifiersSortLayout,
      @NonNull ParamFilterView timeToSpendParamLayout) {
    this.rootView = rootView;
    this.categoriesLayout = categoriesLayout;
    this.entranceParamLayout = entranceParamLayout;
    this.modifiersConfirm = modifiersConfirm;
    this.placeModifiersClearButton = placeModifiersClearButton;
    this.placeModifiersSortLayout = placeModifiersSortLayout;
    this.timeToSpendParamLayout = timeToSpendParamLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaceModifiersBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller gets a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaceModifiersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that the inflater never attaches the view itself. Attaching happens through
    // addView, which keeps the returned root the layout's root rather than parent.
    View root = inflater.inflate(R.layout.fragment_place_modifiers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaceModifiersBinding bind(@NonNull View rootView) {
    // Set just before each lookup. After a break it holds the resource ID whose view was null.
    int id;
    // Lookups run in declaration order, so if several views are absent, only the first in this
    // order is reported. For example, with categories_layout present but entrance_param_layout
    // absent, the block exits at the second check and the later four are never searched.
    missingId: {
      id = R.id.categories_layout;
      CategoryHierarchyList categoriesLayout = rootView.findViewById(R.id.categories_layout);
      if (categoriesLayout == null) {
        break missingId;
      }

      id = R.id.entrance_param_layout;
      ParamFilterView entranceParamLayout = rootView.findViewById(R.id.entrance_param_layout);
      if (entranceParamLayout == null) {
        break missingId;
      }

      id = R.id.modifiers_confirm;
      MaterialButton modifiersConfirm = rootView.findViewById(R.id.modifiers_confirm);
      if (modifiersConfirm == null) {
        break missingId;
      }

      id = R.id.place_modifiers_clear_button;
      MaterialButton placeModifiersClearButton = rootView.findViewById(R.id.place_modifiers_clear_button);
      if (placeModifiersClearButton == null) {
        break missingId;
      }

      id = R.id.place_modifiers_sort_layout;
      CheckableTextGroup placeModifiersSortLayout = rootView.findViewById(R.id.place_modifiers_sort_layout);
      if (placeModifiersSortLayout == null) {
        break missingId;
      }

      id = R.id.time_to_spend_param_layout;
      ParamFilterView timeToSpendParamLayout = rootView.findViewById(R.id.time_to_spend_param_layout);
      if (timeToSpendParamLayout == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout throws ClassCastException if the layout's root is of
      // another type.
      return new FragmentPlaceModifiersBinding((ConstraintLayout) rootView, categoriesLayout,
          entranceParamLayout, modifiersConfirm, placeModifiersClearButton, placeModifiersSortLayout,
          timeToSpendParamLayout);
    }
    // Converts the failed ID into its resource name so the exception message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
