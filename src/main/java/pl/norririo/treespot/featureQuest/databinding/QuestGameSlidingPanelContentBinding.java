/*
 * Binds the quest_game_sliding_panel_content layout: a FrameLayout root holding one required child
 * FrameLayout found by id. The inflate methods create the root and hand it to bind. bind either
 * returns a binding holding both views or throws, naming the missing id.
 */
package pl.norririo.treespot.featureQuest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.featureQuest.R;

public final class QuestGameSlidingPanelContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout descriptionFragmentContainer;

  private QuestGameSlidingPanelContentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout descriptionFragmentContainer) {
    this.rootView = rootView;
    this.descriptionFragmentContainer = descriptionFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestGameSlidingPanelContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestGameSlidingPanelContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; parent only shapes the layout params. addView below
    // attaches on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.quest_game_sliding_panel_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestGameSlidingPanelContentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // A failed lookup breaks to the throw below, with id set to the missing view.
    missingId: {
      id = R.id.description_fragment_container;
      FrameLayout descriptionFragmentContainer = rootView.findViewById(id);
      if (descriptionFragmentContainer == null) {
        break missingId;
      }

      return new QuestGameSlidingPanelContentBinding((FrameLayout) rootView,
          descriptionFragmentContainer);
    }
    // getResourceName resolves the id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
