/*
 * Gives typed access to the fragment_quest_list layout: a ConstraintLayout root holding a bottom
 * app bar, an info text, a progress bar and a QuestList view from the quest common module. inflate
 * creates the tree and hands it to bind. Only bind checks the ids and constructs the object, so a
 * caller holding an instance can use all four fields without null checks.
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
import pl.norririo.treespot.questCommon.quest.list.QuestList;

public final class FragmentQuestListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomAppBar bottomAppBar;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ProgressBar progress;

  /**
   * QuestList is a custom view. The layout must create that class, or a subclass, under
   * quest_list; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final QuestList questList;

  private FragmentQuestListBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomAppBar bottomAppBar, @NonNull TextView infoText,
      @NonNull ProgressBar progress, @NonNull QuestList questList) {
    this.rootView = rootView;
    this.bottomAppBar = bottomAppBar;
    this.infoText = infoText;
    this.progress = progress;
    this.questList = questList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent the inflater still builds layout params for the root, even though the
    // root is not attached here.
    View root = inflater.inflate(R.layout.fragment_quest_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestListBinding bind(@NonNull View rootView) {
    // Every view is required; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.bottom_app_bar;
      BottomAppBar bottomAppBar = rootView.findViewById(id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = rootView.findViewById(id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.quest_list;
      // Lookup order decides the reported id: with both progress and quest_list absent, the
      // message names progress.
      QuestList questList = rootView.findViewById(id);
      if (questList == null) {
        break missingId;
      }

      // The root is cast without a check, so bind accepts only trees whose root is a
      // ConstraintLayout.
      return new FragmentQuestListBinding((ConstraintLayout) rootView, bottomAppBar, infoText,
          progress, questList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
