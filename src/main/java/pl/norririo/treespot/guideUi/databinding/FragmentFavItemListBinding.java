/*
 * Binds the fragment_fav_item_list layout to its empty-state text and its RecyclerView under a
 * ConstraintLayout root. Inflation hands its unattached root to bind, which fetches both children
 * by identifier and throws a NullPointerException naming the first one absent, so a returned
 * binding has every field set.
 */
package pl.norririo.treespot.guideUi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.guideUi.R;

public final class FragmentFavItemListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView favEmptyMessage;

  @NonNull
  public final RecyclerView favItemRecyclerView;

  private FragmentFavItemListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView favEmptyMessage, @NonNull RecyclerView favItemRecyclerView) {
    this.rootView = rootView;
    this.favEmptyMessage = favEmptyMessage;
    this.favItemRecyclerView = favItemRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavItemListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved into layout parameters until
    // it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fav_item_list, parent, false);
    // When attaching, the parent must be non-null, and the row is added before bind runs, so the
    // returned binding's root is already in the hierarchy.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavItemListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fav_empty_message;
      TextView favEmptyMessage = rootView.findViewById(id);
      if (favEmptyMessage == null) {
        break missingId;
      }

      id = R.id.fav_item_recycler_view;
      RecyclerView favItemRecyclerView = rootView.findViewById(id);
      if (favItemRecyclerView == null) {
        break missingId;
      }

      // Reached only after both lookups have succeeded.
      return new FragmentFavItemListBinding((ConstraintLayout) rootView, favEmptyMessage,
          favItemRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
