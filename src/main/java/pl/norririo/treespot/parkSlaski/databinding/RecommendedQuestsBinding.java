/*
 * Gives typed access to the recommended_quests layout: a label, a see-more button and a QuestList
 * under a ConstraintLayout root. inflate builds the layout and hands its root to bind. bind finds
 * the three children by id and either returns a binding with all of them set or throws a
 * NullPointerException naming the first one not found. The fields are final, so a binding always
 * points at the views it was built with.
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

import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.parkSlaski.R;
import pl.norririo.treespot.questCommon.quest.list.QuestList;

public final class RecommendedQuestsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView questThumbnailLabel;

  @NonNull
  public final MaterialButton recommendedQuestListSeeMoreButton;

  @NonNull
  public final QuestList recommendedQuestsList;

  private RecommendedQuestsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView questThumbnailLabel,
      @NonNull MaterialButton recommendedQuestListSeeMoreButton,
      @NonNull QuestList recommendedQuestsList) {
    this.rootView = rootView;
    this.questThumbnailLabel = questThumbnailLabel;
    this.recommendedQuestListSeeMoreButton = recommendedQuestListSeeMoreButton;
    this.recommendedQuestsList = recommendedQuestsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedQuestsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params are not resolved against any
    // container, and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendedQuestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout root for bind.
    // Attaching, if requested, is a plain addView that needs a non-null parent.
    View root = inflater.inflate(R.layout.recommended_quests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendedQuestsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is then reported.
    int id;
    // The lookups run in a fixed order: label, button, list. Each one sets id before searching, so
    // a break carries out the id of the earliest missing view. If both the button and the list are
    // absent, only the button is reported.
    missingId: {
      id = R.id.quest_thumbnail_label;
      TextView questThumbnailLabel = rootView.findViewById(id);
      if (questThumbnailLabel == null) {
        break missingId;
      }

      id = R.id.recommended_quest_list_see_more_button;
      MaterialButton recommendedQuestListSeeMoreButton = rootView.findViewById(id);
      if (recommendedQuestListSeeMoreButton == null) {
        break missingId;
      }

      id = R.id.recommended_quests_list;
      QuestList recommendedQuestsList = rootView.findViewById(id);
      if (recommendedQuestsList == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException even
      // when all the children were found.
      return new RecommendedQuestsBinding((ConstraintLayout) rootView, questThumbnailLabel,
          recommendedQuestListSeeMoreButton, recommendedQuestsList);
    }
    // getResourceName gives the readable name behind the numeric id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
