/*
 * Gives typed access to a ListFilterView and a CollapsingToolbarLayout that the
 * collapsing_filter_view layout adds into a caller-supplied container. inflate puts the layout's
 * views straight into that parent and then binds the parent itself, so getRoot returns the
 * caller's container rather than a new view.
 */
package pl.norririo.treespot.commonUi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.Objects;

import pl.norririo.treespot.commonUi.ListFilterView;
import pl.norririo.treespot.commonUi.R;

public final class CollapsingFilterViewBinding implements ViewBinding {
  /**
   * Whatever view was passed to bind, with no cast applied. After inflate it is the parent
   * container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ListFilterView listFilterView;

  @NonNull
  public final CollapsingToolbarLayout toolbarCollapsing;

  private CollapsingFilterViewBinding(@NonNull View rootView,
      @NonNull ListFilterView listFilterView,
      @NonNull CollapsingToolbarLayout toolbarCollapsing) {
    this.rootView = rootView;
    this.listFilterView = listFilterView;
    this.toolbarCollapsing = toolbarCollapsing;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CollapsingFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Attachment is mandatory here, so a null parent fails immediately with the message parent,
    // before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.collapsing_filter_view, parent);
    // Searching from parent works because the inflated views are now among its descendants.
    return bind(parent);
  }

  @NonNull
  public static CollapsingFilterViewBinding bind(@NonNull View rootView) {
    int id;
    // If list_filter_view is found but toolbar_collapsing is not, id equals
    // R.id.toolbar_collapsing at the break and the exception names it.
    missingId: {
      id = R.id.list_filter_view;
      ListFilterView listFilterView = rootView.findViewById(id);
      if (listFilterView == null) {
        break missingId;
      }

      id = R.id.toolbar_collapsing;
      CollapsingToolbarLayout toolbarCollapsing = rootView.findViewById(id);
      if (toolbarCollapsing == null) {
        break missingId;
      }

      return new CollapsingFilterViewBinding(rootView, listFilterView, toolbarCollapsing);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
