/*
 * Binds the views of the view_open_schedule layout: the root ConstraintLayout, which is also
 * exposed as openSchedule, and three TextViews found by ID. inflate creates the tree, optionally
 * adds it to parent, and hands it to bind. bind checks each TextView in order and throws a
 * NullPointerException with the resource name of the first ID it cannot find. No other state is
 * kept, so a binding refers only to the tree it was built from.
 */
package pl.norririo.treespot.parkSlaski.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.parkSlaski.R;

public final class ViewOpenScheduleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the private root; bind assigns it from the root view instead of searching by
   * ID.
   */
  @NonNull
  public final ConstraintLayout openSchedule;

  @NonNull
  public final TextView openScheduleContentGroupNames;

  @NonNull
  public final TextView openScheduleContentGroupValues;

  @NonNull
  public final TextView openScheduleName;

  private ViewOpenScheduleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout openSchedule,
      @NonNull TextView openScheduleContentGroupNames,
      @NonNull TextView openScheduleContentGroupValues, @NonNull TextView openScheduleName) {
    this.rootView = rootView;
    this.openSchedule = openSchedule;
    this.openScheduleContentGroupNames = openScheduleContentGroupNames;
    this.openScheduleContentGroupValues = openScheduleContentGroupValues;
    this.openScheduleName = openScheduleName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOpenScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOpenScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_open_schedule, parent, false);
    // addView is called on parent, so parent must not be null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOpenScheduleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // before any missing-ID check.
      ConstraintLayout openSchedule = (ConstraintLayout) rootView;

      id = R.id.open_schedule_content_group_names;
      TextView openScheduleContentGroupNames = rootView.findViewById(id);
      if (openScheduleContentGroupNames == null) {
        break missingId;
      }

      id = R.id.open_schedule_content_group_values;
      TextView openScheduleContentGroupValues = rootView.findViewById(id);
      if (openScheduleContentGroupValues == null) {
        break missingId;
      }

      id = R.id.open_schedule_name;
      TextView openScheduleName = rootView.findViewById(id);
      if (openScheduleName == null) {
        break missingId;
      }

      // Only reached when all three lookups returned views; the root is passed twice, once as
      // rootView and once as openSchedule.
      return new ViewOpenScheduleBinding((ConstraintLayout) rootView, openSchedule,
          openScheduleContentGroupNames, openScheduleContentGroupValues, openScheduleName);
    }
    // Reached only by a break, when id holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
