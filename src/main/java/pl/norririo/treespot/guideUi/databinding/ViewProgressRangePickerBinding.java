/*
 * Binds the view_progress_range_picker layout, which holds two draggable handles and two plain
 * views, to an existing parent. inflate adds the layout's views into parent and binds parent
 * itself, so getRoot returns that parent rather than a separate inflated view. bind finds the four
 * children by id in order and throws naming the first one missing. There is no parentless inflate
 * overload.
 */
package pl.norririo.treespot.guideUi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import pl.norririo.treespot.guideUi.R;
import pl.norririo.treespot.guideUi.trip.tripDistancePicker.DraggableImageView;

public final class ViewProgressRangePickerBinding implements ViewBinding {
  /**
   * This is the parent passed to inflate or the view passed to bind. It is typed as plain View
   * because the children sit directly under it.
   */
  @NonNull
  private final View rootView;

  /**
   * The two handle fields are DraggableImageView instances from the trip distance picker package,
   * so the layout must declare that class under these ids.
   */
  @NonNull
  public final DraggableImageView distancePickerFirstTouch;

  @NonNull
  public final DraggableImageView distancePickerSecondTouch;

  @NonNull
  public final View view;

  @NonNull
  public final View view2;

  private ViewProgressRangePickerBinding(@NonNull View rootView,
      @NonNull DraggableImageView distancePickerFirstTouch,
      @NonNull DraggableImageView distancePickerSecondTouch, @NonNull View view,
      @NonNull View view2) {
    this.rootView = rootView;
    this.distancePickerFirstTouch = distancePickerFirstTouch;
    this.distancePickerSecondTouch = distancePickerSecondTouch;
    this.view = view;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProgressRangePickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checking here fails with a message naming parent before inflation starts, rather than later
    // inside the inflater or addView.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to a non-null root, so the layout's views are added to
    // parent and the returned parent is ignored.
    inflater.inflate(R.layout.view_progress_range_picker, parent);
    // Binding parent is what makes it the root. findViewById searches parent's whole tree, so any
    // other child of parent with these ids could be matched first.
    return bind(parent);
  }

  @NonNull
  public static ViewProgressRangePickerBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it on the first child not found. For
    // example, an absent view2 after three successful lookups ends with id equal to R.id.view2.
    missingId: {
      id = R.id.distance_picker_first_touch;
      DraggableImageView distancePickerFirstTouch = rootView.findViewById(id);
      if (distancePickerFirstTouch == null) {
        break missingId;
      }

      id = R.id.distance_picker_second_touch;
      DraggableImageView distancePickerSecondTouch = rootView.findViewById(id);
      if (distancePickerSecondTouch == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      // No cast is needed because the root field is a plain View.
      return new ViewProgressRangePickerBinding(rootView, distancePickerFirstTouch,
          distancePickerSecondTouch, view, view2);
    }
    // The message ends with the package:id/entry name of the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
