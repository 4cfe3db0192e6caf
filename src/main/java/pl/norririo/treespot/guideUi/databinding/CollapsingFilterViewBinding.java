/*
 * Gives typed access to the list filter view and collapsing toolbar of the collapsing_filter_view
 * layout. inflate places that layout's content directly inside the given parent and binds against
 * the parent, so the parent becomes the root that getRoot returns.
 */
package pl.norririo.treespot.guideUi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.Objects;

import pl.norririo.treespot.commonUi.ListFilterView;
import pl.norririo.treespot.guideUi.R;

public final class CollapsingFilterViewBinding implements ViewBinding {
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
    // parent is required because the content is added to it and then looked up from it; a null
    // parent fails here with a message naming it.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.collapsing_filter_view, parent);
    return bind(parent);
  }

  @NonNull
  public static CollapsingFilterViewBinding bind(@NonNull View rootView) {
    int id;
    // Children are looked up in order and the block is left at the first miss, with id still
    // holding the identifier of the missing view.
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
    // Turns that numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
