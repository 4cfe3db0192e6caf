/*
 * Binds the fragment_quiz_game layout: a FrameLayout root with an action button text, a frame
 * container, a score text and a task count text. It uses the same action_button,
 * fragment_container and task_count ids as the quest game binding in this package, plus score.
 * bind checks the four ids in that order and builds the object only when all exist.
 */
package pl.norririo.treespot.featureQuest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.featureQuest.R;

public final class FragmentQuizGameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * score is the one view this layout requires beyond the quest game layout, so a tree lacking it
   * fails here even though that binding would accept it.
   */
  @NonNull
  public final TextView score;

  @NonNull
  public final TextView taskCount;

  private FragmentQuizGameBinding(@NonNull FrameLayout rootView, @NonNull TextView actionButton,
      @NonNull FrameLayout fragmentContainer, @NonNull TextView score,
      @NonNull TextView taskCount) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.fragmentContainer = fragmentContainer;
    this.score = score;
    this.taskCount = taskCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuizGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuizGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflate keeps the return value the inflated root itself, which bind
    // needs as its FrameLayout root.
    View root = inflater.inflate(R.layout.fragment_quiz_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuizGameBinding bind(@NonNull View rootView) {
    // Every view is required; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.action_button;
      TextView actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = rootView.findViewById(id);
      if (score == null) {
        break missingId;
      }

      id = R.id.task_count;
      TextView taskCount = rootView.findViewById(id);
      if (taskCount == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if fragment_quiz_game's root is not a FrameLayout.
      return new FragmentQuizGameBinding((FrameLayout) rootView, actionButton, fragmentContainer,
          score, taskCount);
    }
    // With score absent, for example, action_button and fragment_container are found first, id
    // ends as score's id, and the message names score.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
