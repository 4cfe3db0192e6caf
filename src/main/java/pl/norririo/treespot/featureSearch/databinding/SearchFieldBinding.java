/*
 * Holds the views of a search field: a click mask, a text input layout, an edit field and a
 * progress bar. Each inflate overload creates the layout and calls bind. bind resolves the four
 * children in a fixed order and builds an instance only if all are found; otherwise it throws,
 * naming the first missing id.
 */
package pl.norririo.treespot.featureSearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pl.norririo.treespot.featureSearch.R;

public final class SearchFieldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View clickMask;

  @NonNull
  public final TextInputEditText searchFieldInputField;

  @NonNull
  public final TextInputLayout searchFieldInputLayout;

  @NonNull
  public final ProgressBar searchFieldProgressBar;

  private SearchFieldBinding(@NonNull ConstraintLayout rootView, @NonNull View clickMask,
      @NonNull TextInputEditText searchFieldInputField,
      @NonNull TextInputLayout searchFieldInputLayout,
      @NonNull ProgressBar searchFieldProgressBar) {
    this.rootView = rootView;
    this.clickMask = clickMask;
    this.searchFieldInputField = searchFieldInputField;
    this.searchFieldInputLayout = searchFieldInputLayout;
    this.searchFieldProgressBar = searchFieldProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false; attaching through addView afterwards requires parent to be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.search_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFieldBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.click_mask;
      // clickMask is typed as a plain View, so the check only requires that some view carries this
      // id.
      View clickMask = rootView.findViewById(id);
      if (clickMask == null) {
        break missingId;
      }

      id = R.id.search_field_input_field;
      // The edit field is searched for from the root, not through the input layout, so its
      // position in the tree does not affect whether it is found.
      TextInputEditText searchFieldInputField = rootView.findViewById(id);
      if (searchFieldInputField == null) {
        break missingId;
      }

      id = R.id.search_field_input_layout;
      TextInputLayout searchFieldInputLayout = rootView.findViewById(id);
      if (searchFieldInputLayout == null) {
        break missingId;
      }

      id = R.id.search_field_progress_bar;
      ProgressBar searchFieldProgressBar = rootView.findViewById(id);
      if (searchFieldProgressBar == null) {
        break missingId;
      }

      // Casting requires the root to be a ConstraintLayout; otherwise ClassCastException is
      // thrown.
      return new SearchFieldBinding((ConstraintLayout) rootView, clickMask, searchFieldInputField,
          searchFieldInputLayout, searchFieldProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
