/*
 * Binds the level list screen layout to typed fields. Inflate creates fragment_level_list without
 * attaching it, adds it to the parent only on request, and passes the root to bind. Bind looks up
 * the bottom bar, the QuestLevelList, the info text and the progress bar in that order. It throws
 * on the first missing id, so a returned binding always has all four views.
 */
package pl.norririo.treespot.featureQuest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomappbar.BottomAppBar;

import pl.norririo.treespot.featureQuest.R;
import pl.norririo.treespot.questCommon.questLevel.list.QuestLevelList;

public final class FragmentLevelListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomAppBar bottomAppBar;

  @NonNull
  public final QuestLevelList levelList;

  @NonNull
  public final TextView levelListInfoText;

  @NonNull
  public final ProgressBar levelListProgress;

  /**
   * Only bind calls this, and only after each lookup has returned non-null.
   */
  private FragmentLevelListBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomAppBar bottomAppBar, @NonNull QuestLevelList levelList,
      @NonNull TextView levelListInfoText, @NonNull ProgressBar levelListProgress) {
    this.rootView = rootView;
    this.bottomAppBar = bottomAppBar;
    this.levelList = levelList;
    this.levelListInfoText = levelListInfoText;
    this.levelListProgress = levelListProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLevelListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLevelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, because attaching through the
    // inflater would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_level_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLevelListBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with its id set when the view is missing.
    int id;
    // The root is cast to ConstraintLayout only on success, so a missing id is reported before a
    // root of the wrong type.
    missingId: {
      id = R.id.bottom_app_bar;
      BottomAppBar bottomAppBar = rootView.findViewById(id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.level_list;
      // The assignment fixes the lookup's type, so a view with this id of another class fails with
      // ClassCastException rather than the missing-view error.
      QuestLevelList levelList = rootView.findViewById(id);
      if (levelList == null) {
        break missingId;
      }

      id = R.id.level_list_info_text;
      TextView levelListInfoText = rootView.findViewById(id);
      if (levelListInfoText == null) {
        break missingId;
      }

      id = R.id.level_list_progress;
      ProgressBar levelListProgress = rootView.findViewById(id);
      if (levelListProgress == null) {
        break missingId;
      }

      return new FragmentLevelListBinding((ConstraintLayout) rootView, bottomAppBar, levelList,
          levelListInfoText, levelListProgress);
    }
    // id still holds the resource that failed; for example, it is level_list when only the list is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
