/*
 * Gives a search-result row's icon and name as fields once both are confirmed to exist in the
 * layout. Callers either use an inflate overload or bind an existing row. bind performs the
 * checked lookups and constructs the only instances, so every instance carries non-null views.
 */
package pl.norririo.treespot.featureSearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.featureSearch.R;

public final class RowSearchTextResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView rowSearchResultIcon;

  @NonNull
  public final TextView rowSearchResultName;

  private RowSearchTextResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView rowSearchResultIcon, @NonNull TextView rowSearchResultName) {
    this.rootView = rootView;
    this.rowSearchResultIcon = rowSearchResultIcon;
    this.rowSearchResultName = rowSearchResultName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSearchTextResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSearchTextResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by addView below and only on
    // request, so a null parent is valid unless attachToParent is true.
    View root = inflater.inflate(R.layout.row_search_text_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSearchTextResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The icon is checked first, so if both ids are absent the exception names the icon.
      id = R.id.row_search_result_icon;
      ImageView rowSearchResultIcon = rootView.findViewById(id);
      if (rowSearchResultIcon == null) {
        break missingId;
      }

      id = R.id.row_search_result_name;
      TextView rowSearchResultName = rootView.findViewById(id);
      if (rowSearchResultName == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here even when both
      // children were found.
      return new RowSearchTextResultBinding((ConstraintLayout) rootView, rowSearchResultIcon,
          rowSearchResultName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
