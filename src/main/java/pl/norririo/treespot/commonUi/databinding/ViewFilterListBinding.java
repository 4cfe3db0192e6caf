/*
 * Provides typed access to an ImageView, a TextView and a MaterialButton that the view_filter_list
 * layout adds into a caller-supplied container. The single inflate method attaches the layout's
 * contents to that parent and then binds the parent, so the binding's root is the container and
 * there is no detached form. bind can also be called on any view that already holds these
 * children.
 */
package pl.norririo.treespot.commonUi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import java.util.Objects;

import pl.norririo.treespot.commonUi.R;

public final class ViewFilterListBinding implements ViewBinding {
  /**
   * No cast is applied, so any View type is accepted. After inflate this is the parent passed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView listFilterCategoryIcon;

  @NonNull
  public final TextView listFilterCategoryTitle;

  @NonNull
  public final MaterialButton listFilterOpenButton;

  private ViewFilterListBinding(@NonNull View rootView,
      @NonNull ImageView listFilterCategoryIcon, @NonNull TextView listFilterCategoryTitle,
      @NonNull MaterialButton listFilterOpenButton) {
    this.rootView = rootView;
    this.listFilterCategoryIcon = listFilterCategoryIcon;
    this.listFilterCategoryTitle = listFilterCategoryTitle;
    this.listFilterOpenButton = listFilterOpenButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFilterListBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with the message parent before inflation, since attaching is the
    // only mode here.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent, so the new views become descendants of the
    // container.
    inflater.inflate(R.layout.view_filter_list, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewFilterListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order, and id keeps the first missing one for the message.
    missingId: {
      id = R.id.list_filter_category_icon;
      ImageView listFilterCategoryIcon = rootView.findViewById(id);
      if (listFilterCategoryIcon == null) {
        break missingId;
      }

      id = R.id.list_filter_category_title;
      TextView listFilterCategoryTitle = rootView.findViewById(id);
      if (listFilterCategoryTitle == null) {
        break missingId;
      }

      id = R.id.list_filter_open_button;
      MaterialButton listFilterOpenButton = rootView.findViewById(id);
      if (listFilterOpenButton == null) {
        break missingId;
      }

      // Reached only when all three children were found.
      return new ViewFilterListBinding(rootView, listFilterCategoryIcon, listFilterCategoryTitle,
          listFilterOpenButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
