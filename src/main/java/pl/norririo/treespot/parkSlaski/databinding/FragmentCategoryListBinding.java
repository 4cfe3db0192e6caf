/*
 * Binds the category-list layout, whose root is a CoordinatorLayout. The layout holds four
 * category hierarchy lists under distinct ids, a scroll container, two text labels and a bottom
 * bar. inflate builds the tree and calls bind. bind finds each child in a fixed order, and if any
 * is missing it throws a NullPointerException naming the first missing id. Every field is
 * therefore non-null once an instance exists.
 */
package pl.norririo.treespot.parkSlaski.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomappbar.BottomAppBar;

import pl.norririo.treespot.componentCategories.CategoryHierarchyList;
import pl.norririo.treespot.parkSlaski.R;

public final class FragmentCategoryListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomAppBar bottomAppBar;

  /**
   * The four CategoryHierarchyList fields share one class but come from four different ids, so
   * each field refers to a separate list.
   */
  @NonNull
  public final CategoryHierarchyList categoryListHierarchy;

  @NonNull
  public final CategoryHierarchyList categoryListHierarchyNoncheckable;

  @NonNull
  public final CategoryHierarchyList categoryListHierarchySingle;

  @NonNull
  public final CategoryHierarchyList categoryListHierarchySingleNoncheckable;

  /**
   * Despite its name, this is a child found by its own id, not the binding's root. The root is the
   * CoordinatorLayout returned by getRoot.
   */
  @NonNull
  public final NestedScrollView categoryListRoot;

  @NonNull
  public final TextView checkableExpandable;

  @NonNull
  public final TextView checkableSingle;

  private FragmentCategoryListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomAppBar bottomAppBar, @NonNull CategoryHierarchyList categoryListHierarchy,
      @NonNull CategoryHierarchyList categoryListHierarchyNoncheckable,
      @NonNull CategoryHierarchyList categoryListHierarchySingle,
      @NonNull CategoryHierarchyList categoryListHierarchySingleNoncheckable,
      @NonNull NestedScrollView categoryListRoot, @NonNull TextView checkableExpandable,
      @NonNull TextView checkableSingle) {
    this.rootView = rootView;
    this.bottomAppBar = bottomAppBar;
    this.categoryListHierarchy = categoryListHierarchy;
    this.categoryListHierarchyNoncheckable = categoryListHierarchyNoncheckable;
    this.categoryListHierarchySingle = categoryListHierarchySingle;
    this.categoryListHierarchySingleNoncheckable = categoryListHierarchySingleNoncheckable;
    this.categoryListRoot = categoryListRoot;
    this.checkableExpandable = checkableExpandable;
    this.checkableSingle = checkableSingle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; a non-null parent still supplies layout
    // params for the root.
    View root = inflater.inflate(R.layout.fragment_category_list, parent, false);
    // Attaching requires a non-null parent; with a null parent, addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each lookup sets id first, so a break leaves the failed id in place for the error message.
    // Lookups after the first failure do not run.
    missingId: {
      id = R.id.bottom_app_bar;
      BottomAppBar bottomAppBar = rootView.findViewById(id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.category_list_hierarchy;
      CategoryHierarchyList categoryListHierarchy = rootView.findViewById(id);
      if (categoryListHierarchy == null) {
        break missingId;
      }

      id = R.id.category_list_hierarchy_noncheckable;
      // A view under this id of a class other than CategoryHierarchyList throws ClassCastException
      // here instead of the missing-view exception.
      CategoryHierarchyList categoryListHierarchyNoncheckable = rootView.findViewById(id);
      if (categoryListHierarchyNoncheckable == null) {
        break missingId;
      }

      id = R.id.category_list_hierarchy_single;
      CategoryHierarchyList categoryListHierarchySingle = rootView.findViewById(id);
      if (categoryListHierarchySingle == null) {
        break missingId;
      }

      id = R.id.category_list_hierarchy_single_noncheckable;
      CategoryHierarchyList categoryListHierarchySingleNoncheckable = rootView.findViewById(id);
      if (categoryListHierarchySingleNoncheckable == null) {
        break missingId;
      }

      id = R.id.category_list_root;
      NestedScrollView categoryListRoot = rootView.findViewById(id);
      if (categoryListRoot == null) {
        break missingId;
      }

      id = R.id.checkable_expandable;
      TextView checkableExpandable = rootView.findViewById(id);
      if (checkableExpandable == null) {
        break missingId;
      }

      id = R.id.checkable_single;
      TextView checkableSingle = rootView.findViewById(id);
      if (checkableSingle == null) {
        break missingId;
      }

      // This cast fails with ClassCastException unless the layout's root is a CoordinatorLayout.
      return new FragmentCategoryListBinding((CoordinatorLayout) rootView, bottomAppBar,
          categoryListHierarchy, categoryListHierarchyNoncheckable, categoryListHierarchySingle,
          categoryListHierarchySingleNoncheckable, categoryListRoot, checkableExpandable,
          checkableSingle);
    }
    // Produces a name of the form package:id/entry for the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
