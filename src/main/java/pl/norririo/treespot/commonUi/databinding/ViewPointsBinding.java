/*
 * Gives typed access to an ImageView and an AppCompatTextView that the view_points layout places
 * inside a caller-supplied container. inflate attaches the layout to that parent and binds the
 * parent itself, so getRoot returns the container.
 */
package pl.norririo.treespot.commonUi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import pl.norririo.treespot.commonUi.R;

public final class ViewPointsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView points;

  @NonNull
  public final AppCompatTextView pointsValue;

  private ViewPointsBinding(@NonNull View rootView, @NonNull ImageView points,
      @NonNull AppCompatTextView pointsValue) {
    this.rootView = rootView;
    this.points = points;
    this.pointsValue = pointsValue;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPointsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front; this binding has no unattached inflate.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_points, parent);
    // bind searches the parent's descendants, which now include the inflated children.
    return bind(parent);
  }

  @NonNull
  public static ViewPointsBinding bind(@NonNull View rootView) {
    int id;
    // If points is found but points_value is missing, id is R.id.points_value at the break and the
    // exception names it.
    missingId: {
      id = R.id.points;
      ImageView points = rootView.findViewById(id);
      if (points == null) {
        break missingId;
      }

      id = R.id.points_value;
      AppCompatTextView pointsValue = rootView.findViewById(id);
      if (pointsValue == null) {
        break missingId;
      }

      return new ViewPointsBinding(rootView, points, pointsValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
