/*
 * Binds the save-route dialog layout, with its name and description inputs and a save button, to
 * typed fields. inflate creates the dialog's view tree and passes it to bind, which looks up the
 * five required children in order and hands them to the private constructor. A missing child makes
 * bind throw with that child's resource name instead of returning a partial binding.
 */
package pl.norririo.treespot.componentMap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pl.norririo.treespot.componentMap.R;

/**
 * Every public field is non-null after construction. The edit fields and the TextInputLayout views
 * are separate fields, each looked up by its own id.
 */
public final class DialogSaveRouteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText routeDescription;

  @NonNull
  public final TextInputLayout routeDescriptionLayout;

  @NonNull
  public final TextInputEditText routeName;

  @NonNull
  public final TextInputLayout routeNameLayout;

  @NonNull
  public final MaterialButton saveButton;

  /**
   * Called only from bind, once every argument has passed its null check. Two pairs of parameters
   * share a type, so the argument order in bind must match this list.
   */
  private DialogSaveRouteBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText routeDescription,
      @NonNull TextInputLayout routeDescriptionLayout, @NonNull TextInputEditText routeName,
      @NonNull TextInputLayout routeNameLayout, @NonNull MaterialButton saveButton) {
    this.rootView = rootView;
    this.routeDescription = routeDescription;
    this.routeDescriptionLayout = routeDescriptionLayout;
    this.routeName = routeName;
    this.routeNameLayout = routeNameLayout;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaveRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaveRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so the returned view is the dialog root even when a
    // parent is given. Adding to the parent happens below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_save_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in the order route_description, route_description_layout, route_name,
   * route_name_layout, save_button. If route_name were the first absent one, id would still hold
   * it when control leaves the block.
   */
  @NonNull
  public static DialogSaveRouteBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set, for the error message.
    int id;
    missingId: {
      id = R.id.route_description;
      TextInputEditText routeDescription = rootView.findViewById(id);
      if (routeDescription == null) {
        break missingId;
      }

      id = R.id.route_description_layout;
      TextInputLayout routeDescriptionLayout = rootView.findViewById(id);
      if (routeDescriptionLayout == null) {
        break missingId;
      }

      id = R.id.route_name;
      TextInputEditText routeName = rootView.findViewById(id);
      if (routeName == null) {
        break missingId;
      }

      id = R.id.route_name_layout;
      TextInputLayout routeNameLayout = rootView.findViewById(id);
      if (routeNameLayout == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a root of another class passes all five
      // lookups and then fails with ClassCastException.
      return new DialogSaveRouteBinding((ConstraintLayout) rootView, routeDescription,
          routeDescriptionLayout, routeName, routeNameLayout, saveButton);
    }
    // Builds the failure message from the full resource name of the last id tried, which is the
    // one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
