/*
 * Wraps the quest_game_sliding_panel layout, whose root is itself the FullScreenAwareSlidingPanel.
 * The binding therefore holds only that root and looks up no children. Both inflate methods end in
 * bind, which rejects null and casts the root.
 */
package pl.norririo.treespot.featureQuest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pl.norririo.framework.treespot_quest_framework.view.FullScreenAwareSlidingPanel;
import pl.norririo.treespot.featureQuest.R;

public final class QuestGameSlidingPanelBinding implements ViewBinding {
  @NonNull
  private final FullScreenAwareSlidingPanel rootView;

  private QuestGameSlidingPanelBinding(@NonNull FullScreenAwareSlidingPanel rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FullScreenAwareSlidingPanel getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestGameSlidingPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestGameSlidingPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so parent only supplies layout params. Attaching happens below when
    // asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.quest_game_sliding_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestGameSlidingPanelBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else would fail on a null root, so it is rejected here by
    // name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FullScreenAwareSlidingPanel.
    return new QuestGameSlidingPanelBinding((FullScreenAwareSlidingPanel) rootView);
  }
}
