/*
 * Holds the two views of the puzzle task layout, a QuestDraggableGridView and a title text, under
 * a LinearLayout root. Instances come either from inflate, which creates fragment_puzzle_task and
 * optionally attaches it, or from bind on an existing tree. Bind throws a NullPointerException
 * naming the id if either view is absent.
 */
package pl.norririo.treespot.featureQuest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pl.norririo.framework.treespot_quest_framework.custom_fragment.puzzle.QuestDraggableGridView;
import pl.norririo.treespot.featureQuest.R;

public final class FragmentPuzzleTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuestDraggableGridView gridView;

  @NonNull
  public final TextView title;

  private FragmentPuzzleTaskBinding(@NonNull LinearLayout rootView,
      @NonNull QuestDraggableGridView gridView, @NonNull TextView title) {
    this.rootView = rootView;
    this.gridView = gridView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPuzzleTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPuzzleTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_puzzle_task, parent, false);
    // The view is added by hand after unattached inflation, so bind gets the layout root and not
    // the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPuzzleTaskBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with its id set when the view is missing.
    int id;
    missingId: {
      // The grid is looked up first, so when both views are missing the error names grid_view.
      id = R.id.grid_view;
      QuestDraggableGridView gridView = rootView.findViewById(id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast comes last, so a root that is not a LinearLayout fails only after both views were
      // found.
      return new FragmentPuzzleTaskBinding((LinearLayout) rootView, gridView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
